// Stand-in for Minecraft 1.16.5's net.minecraft.block.SlabBlock: half-block slabs (TYPE, WATERLOGGED) that merge into a double slab, written from the mod's calls.
package net.minecraft.block;

import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.pathfinding.PathType;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.state.properties.SlabType;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;

public class SlabBlock extends Block implements IWaterLoggable {
    public static final EnumProperty<SlabType> field_196505_a = BlockStateProperties.field_208145_at;
    public static final BooleanProperty field_204512_b = BlockStateProperties.field_208198_y;
    protected static final VoxelShape BOTTOM_SHAPE = Block.func_208617_a(0.0D, 0.0D, 0.0D, 16.0D, 8.0D, 16.0D);
    protected static final VoxelShape TOP_SHAPE = Block.func_208617_a(0.0D, 8.0D, 0.0D, 16.0D, 16.0D, 16.0D);

    public SlabBlock(AbstractBlock.Properties properties) {
        super(properties);
        this.func_180632_j(this.func_176223_P().func_206870_a(field_196505_a, SlabType.BOTTOM).func_206870_a(field_204512_b, false));
    }

    @Override
    public boolean func_220074_n(BlockState state) {
        return state.func_177229_b(field_196505_a) != SlabType.DOUBLE;
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(field_196505_a, field_204512_b);
    }

    @Override
    public VoxelShape getShape(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        switch (state.func_177229_b(field_196505_a)) {
            case DOUBLE:
                return VoxelShapes.func_197868_b();
            case TOP:
                return TOP_SHAPE;
            default:
                return BOTTOM_SHAPE;
        }
    }

    /** A slab clicked into an existing slab of this block becomes double; otherwise top or bottom by the hit height. */
    @Override
    public BlockState getStateForPlacement(BlockItemUseContext context) {
        BlockPos pos = context.func_195995_a();
        BlockState existing = context.func_195991_k().func_180495_p(pos);
        if (existing.func_203425_a(this)) {
            return existing.func_206870_a(field_196505_a, SlabType.DOUBLE).func_206870_a(field_204512_b, false);
        }
        FluidState fluid = context.func_195991_k().func_204610_c(pos);
        BlockState state = this.func_176223_P().func_206870_a(field_196505_a, SlabType.BOTTOM)
                .func_206870_a(field_204512_b, fluid.func_206886_c() == Fluids.field_204546_a);
        Direction face = context.func_196000_l();
        double hitY = context.func_221532_j().field_72448_b - pos.func_177956_o();
        return face != Direction.DOWN && (face == Direction.UP || hitY <= 0.5D) ? state : state.func_206870_a(field_196505_a, SlabType.TOP);
    }

    /** The same slab item may complete a single slab when clicked on its open half. */
    @Override
    public boolean func_196253_a(BlockState state, BlockItemUseContext context) {
        ItemStack stack = context.func_195996_i();
        SlabType type = state.func_177229_b(field_196505_a);
        if (type == SlabType.DOUBLE || stack.func_77973_b() != this.func_199767_j()) {
            return false;
        }
        if (context.func_196012_c()) {
            boolean upperHalf = context.func_221532_j().field_72448_b - context.func_195995_a().func_177956_o() > 0.5D;
            Direction face = context.func_196000_l();
            if (type == SlabType.BOTTOM) {
                return face == Direction.UP || (upperHalf && face.func_176740_k().func_200128_b());
            }
            return face == Direction.DOWN || (!upperHalf && face.func_176740_k().func_200128_b());
        }
        return true;
    }

    @Override
    public FluidState func_204507_t(BlockState state) {
        return state.func_177229_b(field_204512_b) ? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(state);
    }

    @Override
    public boolean func_204509_a(IWorld world, BlockPos pos, BlockState state, FluidState fluidState) {
        return state.func_177229_b(field_196505_a) != SlabType.DOUBLE && IWaterLoggable.super.func_204509_a(world, pos, state, fluidState);
    }

    @Override
    public boolean func_204510_a(IBlockReader world, BlockPos pos, BlockState state, Fluid fluid) {
        return state.func_177229_b(field_196505_a) != SlabType.DOUBLE && IWaterLoggable.super.func_204510_a(world, pos, state, fluid);
    }

    @Override
    public BlockState updatePostPlacement(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
        if (state.func_177229_b(field_204512_b)) {
            world.func_205219_F_().func_205360_a(currentPos, Fluids.field_204546_a, Fluids.field_204546_a.func_205569_a(world));
        }
        return super.updatePostPlacement(state, facing, facingState, world, currentPos, facingPos);
    }

    @Override
    public boolean func_196266_a(BlockState state, IBlockReader world, BlockPos pos, PathType type) {
        return type == PathType.WATER && world.func_204610_c(pos).func_206884_a(net.minecraft.tags.FluidTags.field_206959_a);
    }
}
