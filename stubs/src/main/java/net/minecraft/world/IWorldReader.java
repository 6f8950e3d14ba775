// Stand-in for Minecraft 1.16.5's net.minecraft.world.IWorldReader: a world as read by blocks.
package net.minecraft.world;

import net.minecraft.util.math.BlockPos;

public interface IWorldReader extends IBlockDisplayReader {
    boolean func_201670_d();

    boolean func_175667_e(BlockPos pos);
}
