// Stand-in (skeleton) for net.minecraft.util.math.AxisAlignedBB, which the mod calls; members are added from its calls.
package net.minecraft.util.math;

public class AxisAlignedBB {
}
