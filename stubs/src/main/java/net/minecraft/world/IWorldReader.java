// Stand-in (skeleton) for net.minecraft.world.IWorldReader, which the mod calls; members are added from its calls.
package net.minecraft.world;

public class IWorldReader {
}
