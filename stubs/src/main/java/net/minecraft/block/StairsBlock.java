// Stand-in for Minecraft 1.16.5's net.minecraft.block.StairsBlock: stairs (FACING, HALF, SHAPE, WATERLOGGED) whose shape joins neighbouring stairs, written from the mod's calls.
package net.minecraft.block;

import java.util.function.Supplier;

import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.state.properties.Half;
import net.minecraft.state.properties.StairsShape;
import net.minecraft.util.Direction;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;

/**
 * FACING names the side of the high step. An inner stair fills three quarters of the step layer,
 * an outer stair one quarter; "left" and "right" are seen looking toward FACING.
 */
public class StairsBlock extends Block implements IWaterLoggable {
    public static final DirectionProperty field_176309_a = BlockStateProperties.field_208157_J;
    public static final EnumProperty<Half> field_176308_b = BlockStateProperties.HALF;
    public static final EnumProperty<StairsShape> field_176310_M = BlockStateProperties.STAIRS_SHAPE;
    public static final BooleanProperty field_204513_t = BlockStateProperties.field_208198_y;

    /** The state these stairs were modelled on (Forge's supplier constructor); kept as given. */
    private final Supplier<BlockState> modelState;

    public StairsBlock(Supplier<BlockState> modelState, AbstractBlock.Properties properties) {
        super(properties);
        // This stub never reads the stored model state again, unlike the public class, which
        // forwards hooks such as random ticks, clicks, use and explosion resistance to the model
        // block.
        this.modelState = modelState;
        this.func_180632_j(this.func_176223_P().func_206870_a(field_176309_a, Direction.NORTH).func_206870_a(field_176308_b, Half.BOTTOM)
                .func_206870_a(field_176310_M, StairsShape.STRAIGHT).func_206870_a(field_204513_t, false));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(field_176309_a, field_176308_b, field_176310_M, field_204513_t);
    }

    @Override
    public boolean func_220074_n(BlockState state) {
        return true;
    }

    @Override
    public VoxelShape getShape(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        boolean top = state.func_177229_b(field_176308_b) == Half.TOP;
        double slabLo = top ? 8.0D : 0.0D;
        double stepLo = top ? 0.0D : 8.0D;
        VoxelShape shape = Block.func_208617_a(0.0D, slabLo, 0.0D, 16.0D, slabLo + 8.0D, 16.0D);
        Direction facing = state.func_177229_b(field_176309_a);
        Direction left = facing.func_176735_f();
        Direction right = facing.func_176746_e();
        Direction back = facing.func_176734_d();
        switch (state.func_177229_b(field_176310_M)) {
            case OUTER_LEFT:
                return VoxelShapes.func_197872_a(shape, quadrant(facing, left, stepLo));
            case OUTER_RIGHT:
                return VoxelShapes.func_197872_a(shape, quadrant(facing, right, stepLo));
            case INNER_LEFT:
                return VoxelShapes.func_216384_a(shape, quadrant(facing, left, stepLo), quadrant(facing, right, stepLo), quadrant(back, left, stepLo));
            case INNER_RIGHT:
                return VoxelShapes.func_216384_a(shape, quadrant(facing, left, stepLo), quadrant(facing, right, stepLo), quadrant(back, right, stepLo));
            default:
                return VoxelShapes.func_216384_a(shape, quadrant(facing, left, stepLo), quadrant(facing, right, stepLo));
        }
    }

    /** The quarter of the step layer toward two horizontal directions of different axes. */
    private static VoxelShape quadrant(Direction a, Direction b, double yLo) {
        double x0 = 0.0D;
        double x1 = 16.0D;
        double z0 = 0.0D;
        double z1 = 16.0D;
        for (Direction d : new Direction[] {a, b}) {
            switch (d) {
                case EAST: x0 = 8.0D; break;
                case WEST: x1 = 8.0D; break;
                case SOUTH: z0 = 8.0D; break;
                case NORTH: z1 = 8.0D; break;
                default: break;
            }
        }
        return Block.func_208617_a(x0, yLo, z0, x1, yLo + 8.0D, z1);
    }

    @Override
    public BlockState getStateForPlacement(BlockItemUseContext context) {
        Direction face = context.func_196000_l();
        BlockPos pos = context.func_195995_a();
        FluidState fluid = context.func_195991_k().func_204610_c(pos);
        double hitY = context.func_221532_j().field_72448_b - pos.func_177956_o();
        BlockState state = this.func_176223_P().func_206870_a(field_176309_a, context.func_195992_f())
                .func_206870_a(field_176308_b, face != Direction.DOWN && (face == Direction.UP || hitY <= 0.5D) ? Half.BOTTOM : Half.TOP)
                .func_206870_a(field_204513_t, fluid.func_206886_c() == Fluids.field_204546_a);
        return state.func_206870_a(field_176310_M, shapeAt(state, context.func_195991_k(), pos));
    }

    @Override
    public BlockState updatePostPlacement(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
        if (state.func_177229_b(field_204513_t)) {
            world.func_205219_F_().func_205360_a(currentPos, Fluids.field_204546_a, Fluids.field_204546_a.func_205569_a(world));
        }
        return facing.func_176740_k().func_200128_b() ? state.func_206870_a(field_176310_M, shapeAt(state, world, currentPos)) : super.updatePostPlacement(state, facing, facingState, world, currentPos, facingPos);
    }

    /** Joins with a stair of the same half in front (outer corner) or behind (inner corner) that faces across. */
    private static StairsShape shapeAt(BlockState state, IBlockReader world, BlockPos pos) {
        Direction facing = state.func_177229_b(field_176309_a);
        BlockState front = world.func_180495_p(pos.func_177972_a(facing));
        if (isStairs(front) && state.func_177229_b(field_176308_b) == front.func_177229_b(field_176308_b)) {
            Direction frontFacing = front.func_177229_b(field_176309_a);
            if (frontFacing.func_176740_k() != facing.func_176740_k() && isDifferentStairs(state, world, pos, frontFacing.func_176734_d())) {
                return frontFacing == facing.func_176735_f() ? StairsShape.OUTER_LEFT : StairsShape.OUTER_RIGHT;
            }
        }
        BlockState back = world.func_180495_p(pos.func_177972_a(facing.func_176734_d()));
        if (isStairs(back) && state.func_177229_b(field_176308_b) == back.func_177229_b(field_176308_b)) {
            Direction backFacing = back.func_177229_b(field_176309_a);
            if (backFacing.func_176740_k() != facing.func_176740_k() && isDifferentStairs(state, world, pos, backFacing)) {
                return backFacing == facing.func_176735_f() ? StairsShape.INNER_LEFT : StairsShape.INNER_RIGHT;
            }
        }
        return StairsShape.STRAIGHT;
    }

    private static boolean isDifferentStairs(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
        BlockState other = world.func_180495_p(pos.func_177972_a(side));
        return !isStairs(other) || other.func_177229_b(field_176309_a) != state.func_177229_b(field_176309_a)
                || other.func_177229_b(field_176308_b) != state.func_177229_b(field_176308_b);
    }

    private static boolean isStairs(BlockState state) {
        return state.func_177230_c() instanceof StairsBlock;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.func_206870_a(field_176309_a, rotation.func_185831_a(state.func_177229_b(field_176309_a)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        Direction facing = state.func_177229_b(field_176309_a);
        StairsShape shape = state.func_177229_b(field_176310_M);
        boolean flips = (mirror == Mirror.LEFT_RIGHT && facing.func_176740_k() == Direction.Axis.Z)
                || (mirror == Mirror.FRONT_BACK && facing.func_176740_k() == Direction.Axis.X);
        if (flips) {
            switch (shape) {
                case INNER_LEFT: shape = StairsShape.INNER_RIGHT; break;
                case INNER_RIGHT: shape = StairsShape.INNER_LEFT; break;
                case OUTER_LEFT: shape = StairsShape.OUTER_RIGHT; break;
                case OUTER_RIGHT: shape = StairsShape.OUTER_LEFT; break;
                default: break;
            }
        }
        return state.func_185907_a(mirror.func_185800_a(facing)).func_206870_a(field_176310_M, shape);
    }

    @Override
    public FluidState func_204507_t(BlockState state) {
        return state.func_177229_b(field_204513_t) ? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(state);
    }
}
