/*
 * Defines a hanging light that hangs from the underside of the block above or from another light,
 * forming vertical chains capped at sixteen by placement. FACING selects a thin vertical shape,
 * and HALF marks whether another light hangs below (UPPER) or this is the bottom of the chain
 * (LOWER). POWERED makes only a LOWER light emit light level 13. Power comes from world power or
 * the CableTileEntity output at the position, or else from the light above, and each change
 * notifies the block below so power passes down the chain. Using the vanilla item checked in the
 * use handler on a light with a cable tile entity cycles the cable's sag on the server.
 */
package org.caldavo.apertureprops.block;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;

import org.caldavo.apertureprops.tile.CableTileEntity;

public class HangingLightBlock extends Block {
    /**
     * Placement only yields horizontal values, either opposite the context direction or copied
     * from the light above.
     */
    public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.field_208163_P;
    public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;

    /**
     * SHAPE_NS is 3/16 wide on x and 4/16 deep on z at full height, and SHAPE_EW swaps the two
     * axes, so a turned light keeps the same footprint.
     */
    protected static final VoxelShape SHAPE_NS = Block.func_208617_a(6.5, 0, 6, 9.5, 16, 10);
    protected static final VoxelShape SHAPE_EW = Block.func_208617_a(6, 0, 6.5, 10, 16, 9.5);

    public HangingLightBlock(AbstractBlock.Properties properties) {
        // Light level is 13 only when the state is both LOWER and POWERED, so a powered UPPER
        // light stays dark and only the chain bottom glows.
        super(properties.func_235838_a_(state ->
                state.func_177229_b(HALF) == DoubleBlockHalf.LOWER && state.func_177229_b(POWERED) ? 13 : 0));
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(HALF, DoubleBlockHalf.LOWER)
                .func_206870_a(POWERED, false));
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        // Without a CableTileEntity at pos the click passes; otherwise the sag changes on the
        // server only, and success is reported on both sides.
        if (player.func_184586_b(hand).func_77973_b() == Items.field_151007_F) {
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof CableTileEntity) {
                if (!world.field_72995_K)
                    ((CableTileEntity) te).cycleSag();
                return ActionResultType.func_233537_a_(world.field_72995_K);
            }
        }
        return ActionResultType.PASS;
    }

    // Counts the hanging light blocks stacked directly above pos.
    private int getChainHeight(IWorldReader world, BlockPos pos) {
        // Counting starts at the block above pos, and the loop breaks once the count passes 16, so
        // the result is capped at 17; with 20 lights stacked above, this returns 17.
        int height = 0;
        BlockPos current = pos.func_177984_a();
        while (world.func_180495_p(current).func_177230_c() == this) {
            height++;
            current = current.func_177984_a();
            if (height > 16) break;
        }
        return height;
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        World world = context.func_195991_k();
        BlockPos pos = context.func_195995_a();
        BlockPos upPos = pos.func_177984_a();
        BlockState upState = world.func_180495_p(upPos);

        // Unsupported spots return null, which refuses placement.
        if (!this.func_196260_a(this.func_176223_P(), world, pos))
            return null;

        // With 16 or more lights already above, placement is refused; with 15 above it is allowed,
        // making a chain of 16.
        if (upState.func_177230_c() == this && getChainHeight(world, pos) >= 16)
            return null;

        // A light hung from another copies its FACING and POWERED; a light under any other block
        // faces opposite the context's horizontal direction and reads its own power sources.
        boolean isChain = upState.func_177230_c() == this;
        Direction facing = isChain
                ? upState.func_177229_b(FACING)
                : context.func_195992_f().func_176734_d();
        boolean powered = isChain
                ? upState.func_177229_b(POWERED)
                : world.func_175640_z(pos) || getCablePower(world, pos);

        // New lights are always LOWER, and the light above is switched to UPPER after placement.
        return this.func_176223_P()
                .func_206870_a(FACING, facing)
                .func_206870_a(HALF, DoubleBlockHalf.LOWER)
                .func_206870_a(POWERED, powered);
    }

    @Override
    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        BlockPos upPos = pos.func_177984_a();
        BlockState upState = world.func_180495_p(upPos);
        // Support is the check on the block above for its DOWN face, or another light directly
        // above.
        return func_220055_a(world, upPos, Direction.DOWN) || upState.func_177230_c() == this;
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // The server alone decides breaking and power.
        if (world.field_72995_K)
            return;

        if (!this.func_196260_a(state, world, pos)) {
            // A light that loses its support is destroyed with drops, and no power update follows.
            world.func_175655_b(pos, true);
            return;
        }

        boolean shouldBePowered;
        // Both halves read cable output (links made before a light was hung below stay on the
        // upper one) and inherit power from the light above, so power flows down the chain from
        // the top.
        if (state.func_177229_b(HALF) == DoubleBlockHalf.LOWER) {
            shouldBePowered = world.func_175640_z(pos) || getCablePower(world, pos);
            // The light above can only add power, never remove it, so this light is on whenever
            // its own sources or the light above are on.
            if (!shouldBePowered) {
                BlockState aboveState = world.func_180495_p(pos.func_177984_a());
                if (aboveState.func_177230_c() == this && aboveState.func_177229_b(POWERED))
                    shouldBePowered = true;
            }
        } else {
            shouldBePowered = world.func_175640_z(pos) || getCablePower(world, pos);
            if (!shouldBePowered) {
                BlockState aboveState = world.func_180495_p(pos.func_177984_a());
                if (aboveState.func_177230_c() == this && aboveState.func_177229_b(POWERED))
                    shouldBePowered = true;
            }
        }

        // Only a real change writes the state and notifies the block below; a light there runs
        // this same handler and inherits the new value, so a change at the top walks down the
        // chain one block per notification.
        if (state.func_177229_b(POWERED) != shouldBePowered) {
            world.func_180501_a(pos, state.func_206870_a(POWERED, shouldBePowered), 3);
            world.func_190524_a(pos.func_177977_b(), this, pos);
        }
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Cable links are dropped and the base removal runs only when a different block replaces
        // this one, not on HALF or POWERED state changes.
        if (!state.func_203425_a(newState.func_177230_c())) {
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof CableTileEntity)
                ((CableTileEntity) te).disconnectAll();
            super.func_196243_a(state, world, pos, newState, isMoving);
        }
    }

    private boolean getCablePower(World world, BlockPos pos) {
        TileEntity te = world.func_175625_s(pos);
        // Any output above zero counts as powered, and a missing cable tile entity counts as none.
        if (te instanceof CableTileEntity)
            return ((CableTileEntity) te).getPowerOutput() > 0;
        return false;
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The light above, if any, becomes UPPER, which stops its light output and removes its
        // collision box.
        BlockPos upPos = pos.func_177984_a();
        BlockState upState = world.func_180495_p(upPos);
        if (upState.func_177230_c() == this)
            world.func_180501_a(upPos, upState.func_206870_a(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
        // If the block above changed and support is gone, the light becomes air.
        if (facing == Direction.UP && !this.func_196260_a(state, world, currentPos))
            return Blocks.field_150350_a.func_176223_P();
        // Once the block below is no longer a light, this one reverts to LOWER and becomes the
        // chain bottom again.
        if (facing == Direction.DOWN && !facingState.func_203425_a(this))
            return state.func_206870_a(HALF, DoubleBlockHalf.LOWER);
        return super.func_196271_a(state, facing, facingState, world, currentPos, facingPos);
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        Direction dir = state.func_177229_b(FACING);
        // Only NORTH and SOUTH use SHAPE_NS, and every other value uses SHAPE_EW.
        return (dir == Direction.NORTH || dir == Direction.SOUTH) ? SHAPE_NS : SHAPE_EW;
    }

    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // UPPER lights have no collision, so entities only bump into the chain bottom; LOWER
        // lights reuse the outline shape.
        return state.func_177229_b(HALF) == DoubleBlockHalf.UPPER
                ? VoxelShapes.func_197880_a()
                : state.func_196954_c(world, pos);
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        // Only LOWER lights report a tile entity, and createTileEntity matches this by returning
        // null for UPPER.
        return state.func_177229_b(HALF) == DoubleBlockHalf.LOWER;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return state.func_177229_b(HALF) == DoubleBlockHalf.LOWER ? new CableTileEntity() : null;
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // HALF and POWERED must be registered here, since both the light-level function and the
        // default state read them.
        builder.func_206894_a(FACING, HALF, POWERED);
    }
}
