// Stand-in for Minecraft 1.16.5's net.minecraft.fluid.Fluids: the empty fluid and water, written from the mod's calls.
package net.minecraft.fluid;

public class Fluids {
    public static final Fluid EMPTY = new EmptyFluid();
    public static final FlowingFluid field_204546_a = new WaterFluid();
}
