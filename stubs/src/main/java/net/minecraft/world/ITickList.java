// Stand-in for Minecraft 1.16.5's net.minecraft.world.ITickList: scheduled ticks of blocks or fluids.
package net.minecraft.world;

import net.minecraft.util.math.BlockPos;

public interface ITickList<T> {
    boolean func_205359_a(BlockPos pos, T target);

    void func_205360_a(BlockPos pos, T target, int delay);
}
