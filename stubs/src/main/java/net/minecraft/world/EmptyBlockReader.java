// Stand-in for Minecraft 1.16.5's net.minecraft.world.EmptyBlockReader: a reader where every position is air.
package net.minecraft.world;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.fluid.FluidState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public enum EmptyBlockReader implements IBlockReader {
    INSTANCE;

    @Override
    public TileEntity func_175625_s(BlockPos pos) {
        return null;
    }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        return Blocks.field_150350_a.func_176223_P();
    }

    @Override
    public FluidState func_204610_c(BlockPos pos) {
        return Blocks.field_150350_a.func_176223_P().func_204520_s();
    }
}
