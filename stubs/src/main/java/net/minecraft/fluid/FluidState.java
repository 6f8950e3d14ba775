// Stand-in for Minecraft 1.16.5's net.minecraft.fluid.FluidState: one state of a fluid (as held by a block), written from the mod's calls.
package net.minecraft.fluid;

import com.google.common.collect.ImmutableMap;

import net.minecraft.state.Property;
import net.minecraft.state.StateHolder;
import net.minecraft.tags.ITag;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;

public class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid fluid, ImmutableMap<Property<?>, Comparable<?>> values) {
        super(fluid, values);
    }

    public Fluid func_206886_c() {
        return this.owner;
    }

    public boolean func_206888_e() {
        return this.owner.isEmpty();
    }

    /** The fluid's shape in its cell: empty for no fluid, else the whole cell. */
    public VoxelShape func_215676_d(IBlockReader world, BlockPos pos) {
        return func_206888_e() ? VoxelShapes.func_197880_a() : VoxelShapes.func_197868_b();
    }

    public boolean func_206884_a(ITag<Fluid> tag) {
        return tag.func_230235_a_(this.owner);
    }
}
