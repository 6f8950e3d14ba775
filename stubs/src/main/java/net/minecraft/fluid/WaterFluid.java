// Stand-in for Minecraft 1.16.5's water fluid (Fluids.WATER): still water held by waterlogged blocks; it does not spread here. Host code for Fluids.field_204546_a.
package net.minecraft.fluid;

import net.minecraft.world.IWorldReader;

public class WaterFluid extends FlowingFluid {
    /** Water ticks every 5 game ticks. */
    @Override
    public int func_205569_a(IWorldReader world) {
        return 5;
    }
}
