// Stand-in (skeleton) for net.minecraft.fluid.Fluids, which the mod calls; members are added from its calls.
package net.minecraft.fluid;

public class Fluids {
}
