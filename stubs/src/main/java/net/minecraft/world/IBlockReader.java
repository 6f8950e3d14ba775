// Stand-in for Minecraft 1.16.5's net.minecraft.world.IBlockReader: read access to block states, fluids and tiles.
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.fluid.FluidState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public interface IBlockReader {
    @Nullable
    TileEntity func_175625_s(BlockPos pos);

    BlockState func_180495_p(BlockPos pos);

    FluidState func_204610_c(BlockPos pos);

    // Height of the world in blocks.
    default int func_217301_I() {
        return 256;
    }

    default int getHeight() {
        return this.func_217301_I();
    }

    default BlockState getBlockState(BlockPos pos) {
        return this.func_180495_p(pos);
    }

    @Nullable
    default TileEntity getTileEntity(BlockPos pos) {
        return this.func_175625_s(pos);
    }
}
