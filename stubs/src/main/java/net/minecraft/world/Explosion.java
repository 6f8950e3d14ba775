// Stand-in (skeleton) for net.minecraft.world.Explosion, which the mod calls; members are added from its calls.
package net.minecraft.world;

public class Explosion {
}
