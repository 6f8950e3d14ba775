// Stand-in (skeleton) for net.minecraft.util.math.GlobalPos, which the mod calls; members are added from its calls.
package net.minecraft.util.math;

public class GlobalPos {
}
