// Stand-in (skeleton) for net.minecraft.fluid.Fluid, which the mod calls; members are added from its calls.
package net.minecraft.fluid;

public class Fluid {
}
