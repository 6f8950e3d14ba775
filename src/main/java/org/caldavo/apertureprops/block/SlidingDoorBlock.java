/*
 * Two-block-tall sliding door in which each half is its own block state sharing FACING, OPEN and
 * POWERED, with HALF telling the halves apart. Only the lower half carries a
 * SlidingDoorTileEntity. Placement sets the lower half, and func_180633_a then writes the upper
 * half above it. Shape updates turn a half to air when its partner is gone or its support fails.
 * Each half sets its own POWERED from the signal at both positions, and OPEN chooses between the
 * closed and open outlines.
 */
package org.caldavo.apertureprops.block;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;

import org.caldavo.apertureprops.tile.SlidingDoorTileEntity;

public class SlidingDoorBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.field_208163_P;
    public static final BooleanProperty OPEN = BlockStateProperties.field_208193_t;
    public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;

    public SlidingDoorBlock(Properties properties) {
        super(properties);
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(HALF, DoubleBlockHalf.LOWER)
                .func_206870_a(OPEN, false)
                .func_206870_a(POWERED, false));
    }

    /**
     * Closed shapes are a full 16x16 panel 3 pixels deep, set against the side named by FACING,
     * e.g. NORTH at z 0..3 and SOUTH at z 13..16.
     */
    protected static final VoxelShape SHAPE_NORTH_CLOSED = func_208617_a(0, 0, 0, 16, 16, 3);
    protected static final VoxelShape SHAPE_SOUTH_CLOSED = func_208617_a(0, 0, 13, 16, 16, 16);
    protected static final VoxelShape SHAPE_EAST_CLOSED = func_208617_a(13, 0, 0, 16, 16, 16);
    protected static final VoxelShape SHAPE_WEST_CLOSED = func_208617_a(0, 0, 0, 3, 16, 16);

    /**
     * An open lower half keeps only the two 1-pixel jambs at the panel's edges, leaving the
     * 14-pixel middle free.
     */
    protected static final VoxelShape SHAPE_NORTH_OPEN_BOTTOM = VoxelShapes.func_197872_a(
            func_208617_a(0, 0, 0, 1, 16, 3), func_208617_a(15, 0, 0, 16, 16, 3));
    protected static final VoxelShape SHAPE_SOUTH_OPEN_BOTTOM = VoxelShapes.func_197872_a(
            func_208617_a(0, 0, 13, 1, 16, 16), func_208617_a(15, 0, 13, 16, 16, 16));
    protected static final VoxelShape SHAPE_EAST_OPEN_BOTTOM = VoxelShapes.func_197872_a(
            func_208617_a(13, 0, 0, 16, 16, 1), func_208617_a(13, 0, 15, 16, 16, 16));
    protected static final VoxelShape SHAPE_WEST_OPEN_BOTTOM = VoxelShapes.func_197872_a(
            func_208617_a(0, 0, 0, 3, 16, 1), func_208617_a(0, 0, 15, 3, 16, 16));

    /**
     * An open upper half adds a 3-pixel header at y 13..16 between the jambs, so the gap through
     * both halves is 14 pixels wide and 16 + 13 = 29 pixels tall.
     */
    protected static final VoxelShape SHAPE_NORTH_OPEN_TOP = VoxelShapes.func_216384_a(
            func_208617_a(0, 0, 0, 1, 16, 3),
            func_208617_a(15, 0, 0, 16, 16, 3),
            func_208617_a(0, 13, 0, 16, 16, 3)
    );
    protected static final VoxelShape SHAPE_SOUTH_OPEN_TOP = VoxelShapes.func_216384_a(
            func_208617_a(0, 0, 13, 1, 16, 16),
            func_208617_a(15, 0, 13, 16, 16, 16),
            func_208617_a(0, 13, 13, 16, 16, 16)
    );
    protected static final VoxelShape SHAPE_EAST_OPEN_TOP = VoxelShapes.func_216384_a(
            func_208617_a(13, 0, 0, 16, 16, 1),
            func_208617_a(13, 0, 15, 16, 16, 16),
            func_208617_a(13, 13, 0, 16, 16, 16)
    );
    protected static final VoxelShape SHAPE_WEST_OPEN_TOP = VoxelShapes.func_216384_a(
            func_208617_a(0, 0, 0, 3, 16, 1),
            func_208617_a(0, 0, 15, 3, 16, 16),
            func_208617_a(0, 13, 0, 3, 16, 16)
    );

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        boolean open = state.func_177229_b(OPEN);
        boolean top = state.func_177229_b(HALF) == DoubleBlockHalf.UPPER;

        // Any facing outside the four horizontal ones falls to the NORTH shapes.
        switch (state.func_177229_b(FACING)) {
            case SOUTH:
                if (open) return top ? SHAPE_SOUTH_OPEN_TOP : SHAPE_SOUTH_OPEN_BOTTOM;
                else return SHAPE_SOUTH_CLOSED;
            case EAST:
                if (open) return top ? SHAPE_EAST_OPEN_TOP : SHAPE_EAST_OPEN_BOTTOM;
                else return SHAPE_EAST_CLOSED;
            case WEST:
                if (open) return top ? SHAPE_WEST_OPEN_TOP : SHAPE_WEST_OPEN_BOTTOM;
                else return SHAPE_WEST_CLOSED;
            case NORTH:
            default:
                if (open) return top ? SHAPE_NORTH_OPEN_TOP : SHAPE_NORTH_OPEN_BOTTOM;
                else return SHAPE_NORTH_CLOSED;
        }
    }

    @Override
    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        BlockPos downPos = pos.func_177977_b();
        BlockState downState = world.func_180495_p(downPos);
        // A lower half needs a sturdy upward face below it. An upper half only needs this block
        // directly below, and func_196271_a checks whether its HALF matches.
        if (state.func_177229_b(HALF) == DoubleBlockHalf.LOWER) {
            return downState.func_224755_d(world, downPos, Direction.UP);
        } else {
            return world.func_180495_p(pos.func_177977_b()).func_203425_a(this);
        }
    }

    @Override
    public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
        DoubleBlockHalf half = state.func_177229_b(HALF);
        // A half that can no longer survive, such as a lower half that has lost its floor, becomes
        // air.
        if (!state.func_196955_c(world, currentPos)) {
            return Blocks.field_150350_a.func_176223_P();
        } else {
            // True only toward the partner: a lower half looking UP, or an upper half looking
            // DOWN. Example: the lower half learns the block above became stone; stone is not this
            // block, so the lower half turns to air as well.
            if (facing.func_176740_k() == Direction.Axis.Y && (half == DoubleBlockHalf.LOWER) == (facing == Direction.UP)) {
                return facingState.func_203425_a(this) && facingState.func_177229_b(HALF) != half ? state : Blocks.field_150350_a.func_176223_P();
            } else {
                return super.func_196271_a(state, facing, facingState, world, currentPos, facingPos);
            }
        }
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        BlockPos blockpos = context.func_195995_a();
        World world = context.func_195991_k();
        // Both halves need room: a y below 255 so the upper half fits, a replaceable block above,
        // and a sturdy top face below. Returning null cancels the placement.
        if (blockpos.func_177956_o() < 255 && world.func_180495_p(blockpos.func_177984_a()).func_196953_a(context) && world.func_180495_p(blockpos.func_177977_b()).func_224755_d(world, blockpos.func_177977_b(), Direction.UP)) {
            boolean power = world.func_175640_z(blockpos);
            // HALF and OPEN keep their defaults, LOWER and false; power is read only at the lower
            // position here.
            return this.func_176223_P().func_206870_a(FACING, context.func_195992_f().func_176734_d()).func_206870_a(POWERED, power);
        } else {
            return null;
        }
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        // Each door therefore has a single tile entity, at its bottom block.
        return state.func_177229_b(HALF) == DoubleBlockHalf.LOWER;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new SlidingDoorTileEntity();
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Copies the placed lower state, including FACING and POWERED, to the block above as the
        // upper half, using flag 3.
        world.func_180501_a(pos.func_177984_a(), state.func_206870_a(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (!world.field_72995_K) {
            // Each half checks both its own position and its partner's, so a signal reaching
            // either block counts; only this half's POWERED is written.
            BlockPos otherPos = state.func_177229_b(HALF) == DoubleBlockHalf.LOWER ? pos.func_177984_a() : pos.func_177977_b();
            boolean hasPower = world.func_175640_z(pos) || world.func_175640_z(otherPos);
            if (state.func_177229_b(POWERED) != hasPower) {
                world.func_180501_a(pos, state.func_206870_a(POWERED, hasPower), 3);
            }
        }
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // All four properties must be listed here for the constructor's default state and the
        // shape lookups to work.
        builder.func_206894_a(FACING, HALF, OPEN, POWERED);
    }
}
