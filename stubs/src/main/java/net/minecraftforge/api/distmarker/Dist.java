// Stand-in (skeleton) for net.minecraftforge.api.distmarker.Dist, which the mod calls; members are added from its calls.
package net.minecraftforge.api.distmarker;

public class Dist {
}
