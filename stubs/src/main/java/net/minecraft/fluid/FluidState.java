// Stand-in (skeleton) for net.minecraft.fluid.FluidState, which the mod calls; members are added from its calls.
package net.minecraft.fluid;

public class FluidState {
}
