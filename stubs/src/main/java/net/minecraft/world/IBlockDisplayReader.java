// Stand-in for Minecraft 1.16.5's net.minecraft.world.IBlockDisplayReader: a block reader with light levels.
package net.minecraft.world;

import net.minecraft.util.math.BlockPos;

public interface IBlockDisplayReader extends IBlockReader {
    int func_226658_a_(LightType type, BlockPos pos);
}
