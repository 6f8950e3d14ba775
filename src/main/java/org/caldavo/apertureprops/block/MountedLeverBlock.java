/*
 * A two-block lever whose lower half emits redstone and whose upper half owns a CableTileEntity.
 * Placement builds the lower half first, and the placement callback then writes the matching upper
 * half. Each half turns to air when its partner is missing, and breaking either half clears the
 * other. A click with an ordinary item reaches toggle, which always acts on the upper half, writes
 * the same POWERED value into both halves, and then asks the cable tile to recheck redstone and
 * update its network. Holding string instead cycles the cable sag on that tile.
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
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;

import org.caldavo.apertureprops.registry.ModSounds;
import org.caldavo.apertureprops.tile.CableTileEntity;

// two blocks tall lever, toggling it updates the redstone output and the cable network.
public class MountedLeverBlock extends Block {

    // horizontal facing
    public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;

    // lower half outputs redstone, upper half holds the cable tile entity
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.field_208163_P;

    /**
     * Toggle keeps this in step on both halves, but the power output methods only read it on the
     * lower half.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;

    /** Full-block shape for the lower half. */
    protected static final VoxelShape SHAPE_LOWER = Block.func_208617_a(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);

    /** Thin shape for the upper half. */
    protected static final VoxelShape SHAPE_UPPER = Block.func_208617_a(0.0D, 0.0D, 0.0D, 16.0D, 4.0D, 16.0D);

    public MountedLeverBlock(AbstractBlock.Properties properties) {
        super(properties);
        // The default state is an unpowered, north-facing lower half, and placement builds on it.
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(HALF, DoubleBlockHalf.LOWER)
                .func_206870_a(POWERED, false));
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
        boolean isTop = state.func_177229_b(HALF) == DoubleBlockHalf.UPPER;
        return isTop ? SHAPE_UPPER : SHAPE_LOWER;
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        // This only runs when the new state belongs to a different block. A change of POWERED or
        // FACING in place therefore neither disconnects cables nor re-notifies neighbours.
        if (!state.func_203425_a(newState.func_177230_c())) {
            // the cable tile entity lives in the upper half
            BlockPos tePos = state.func_177229_b(HALF) == DoubleBlockHalf.UPPER ? pos : pos.func_177984_a();
            TileEntity te = world.func_175625_s(tePos);
            if (te instanceof CableTileEntity) {
                ((CableTileEntity) te).disconnectAll();
            }

            // notify neighbours when a powered lower half goes away
            if (state.func_177229_b(HALF) == DoubleBlockHalf.LOWER && state.func_177229_b(POWERED)) {
                world.func_195593_d(pos, this);
                // It notifies the lever's own position and the neighbour opposite FACING, the same
                // pair that toggle notifies, so both see the power disappear.
                world.func_195593_d(pos.func_177972_a(state.func_177229_b(FACING).func_176734_d()), this);
            }
            super.func_196243_a(state, world, pos, newState, isMoving);
        }
    }

    // world-space point where cables attach to the handle
    public static Vector3d getCableConnectionOffset(BlockState state, BlockPos pos) {
        // A state without FACING, such as one from another block, falls back to NORTH.
        Direction facing = state.func_235901_b_(FACING) ? state.func_177229_b(FACING) : Direction.NORTH;

        double x = pos.func_177958_n() + 0.5D;
        double y = pos.func_177956_o() + 0.5D;
        double z = pos.func_177952_p() + 0.5D;

        // depth pushes it out of the wall, vertical drops it from handle center to bottom
        double Hoffset = 0.42D;
        double Voffset = 0.3D;

        // For pos (10, 64, -3) facing NORTH, the center (10.5, 64.5, -2.5) becomes (10.5, 64.2,
        // -2.08). Any facing not listed keeps the center height and shifts toward negative z.
        switch (facing) {
            case NORTH: return new Vector3d(x, y - Voffset, z + Hoffset);
            case SOUTH: return new Vector3d(x, y - Voffset, z - Hoffset);
            case WEST:  return new Vector3d(x + Hoffset, y - Voffset, z);
            case EAST:  return new Vector3d(x - Hoffset, y - Voffset, z);
            default:    return new Vector3d(x, y, z - Hoffset);
        }
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos,
                                             PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack stack = player.func_184586_b(hand);

        // string cycles the cable sag, the wrench never toggles the lever
        ResourceLocation wrenchLoc = new ResourceLocation("portalmod", "wrench");
        // The item is matched by registry name rather than by instance, so no class from the
        // portalmod namespace is referenced. An item with no registry name is never treated as a
        // wrench.
        boolean isWrench = stack.func_77973_b().getRegistryName() != null
                && stack.func_77973_b().getRegistryName().equals(wrenchLoc);
        boolean isString = stack.func_77973_b() == Items.field_151007_F;

        // String only takes this branch when the upper position holds a CableTileEntity. Otherwise
        // it falls through to the sneaking check and then to PASS.
        if (isString) {
            BlockPos tePos = state.func_177229_b(HALF) == DoubleBlockHalf.UPPER ? pos : pos.func_177984_a();
            TileEntity te = world.func_175625_s(tePos);
            if (te instanceof CableTileEntity) {
                // The sag only changes on the server, while both sides return the result built
                // from the remote flag.
                if (!world.field_72995_K) {
                    ((CableTileEntity) te).cycleSag();
                }
                return ActionResultType.func_233537_a_(world.field_72995_K);
            }
        }

        // Sneaking never toggles, whatever the held item. It returns the side-dependent result
        // rather than PASS.
        if (player.func_225608_bj_()) return ActionResultType.func_233537_a_(world.field_72995_K);
        // The wrench, and string that found no cable tile, leave the lever alone and return PASS.
        if (isWrench || isString) return ActionResultType.PASS;
        return toggle(state, world, pos, player);
    }

    // weak power on every side while the lower half is powered
    @Override
    public int func_180656_a(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
        // The upper half never outputs, even though toggle also sets its POWERED flag.
        if (state.func_177229_b(HALF) == DoubleBlockHalf.LOWER && state.func_177229_b(POWERED)) return 15;
        return 0;
    }

    @Override
    public int func_176211_b(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
        if (state.func_177229_b(HALF) == DoubleBlockHalf.LOWER && state.func_177229_b(POWERED)) {
            // Strong output is 15 only on the side equal to FACING, and every other side reads 0.
            return side == state.func_177229_b(FACING) ? 15 : 0;
        }
        return 0;
    }

    // toggles the lever, always through the upper half
    public ActionResultType toggle(BlockState state, World world, BlockPos pos, PlayerEntity player) {
        // proximity check so it can't be toggled from across the room
        double blockCenterX = pos.func_177958_n() + 0.5D;
        double blockCenterY = pos.func_177956_o() + 0.5D;
        double blockCenterZ = pos.func_177952_p() + 0.5D;
        double distFeetSq = player.func_70092_e(blockCenterX, blockCenterY, blockCenterZ);
        double distHeadSq = player.func_174824_e(1.0F).func_186679_c(blockCenterX, blockCenterY, blockCenterZ);

        // Both squared distances must exceed 2.0 to refuse, so the player passes if either point
        // is within about 1.41 blocks of the center. When called on the lower half, this test runs
        // twice: once against the lower center here and again against the upper center in the
        // recursive call, so both must be near.
        if (distFeetSq > 2.0D && distHeadSq > 2.0D) return ActionResultType.PASS;

        // A lower half redirects to the half above. If that position is no longer this block,
        // nothing happens.
        if (state.func_177229_b(HALF) != DoubleBlockHalf.UPPER) {
            BlockPos topPos = pos.func_177984_a();
            BlockState topState = world.func_180495_p(topPos);
            if (topState.func_203425_a(this)) return this.toggle(topState, world, topPos, player);
            return ActionResultType.PASS;
        }

        if (!world.field_72995_K) {
            // The flipped value comes from the upper half's state, so the upper half is the
            // reference for both.
            boolean newState = !state.func_177229_b(POWERED);

            // sync both halves
            BlockPos lowerPos = pos.func_177977_b();
            BlockState lowerState = world.func_180495_p(lowerPos);

            // The upper half is written first, then the lower. The network refresh below only runs
            // once both hold newState.
            world.func_180501_a(pos, state.func_206870_a(POWERED, newState), 3);

            if (lowerState.func_203425_a(this)) {
                world.func_180501_a(lowerPos, lowerState.func_206870_a(POWERED, newState), 3);
                // These are the same two notifications as on removal: the lower position and its
                // neighbour opposite FACING, since only the lower half emits power.
                world.func_195593_d(lowerPos, this);
                world.func_195593_d(lowerPos.func_177972_a(lowerState.func_177229_b(FACING).func_176734_d()), this);
            }

            // update cable network
            TileEntity te = world.func_175625_s(pos);
            // checkRedstone is called before updateNetwork. Both run only on the server, with the
            // new POWERED values already in the world.
            if (te instanceof CableTileEntity) {
                ((CableTileEntity) te).checkRedstone();
                ((CableTileEntity) te).updateNetwork();
            }

            SoundEvent sound = newState ? ModSounds.LEVER_ON.get() : ModSounds.LEVER_OFF.get();
            world.func_184133_a(null, pos, sound, SoundCategory.BLOCKS, 0.5F, 1.0F);
        }

        return ActionResultType.func_233537_a_(world.field_72995_K);
    }

    // only the lower half provides power
    @Override
    public boolean func_149744_f(BlockState state) {
        return state.func_177229_b(HALF) == DoubleBlockHalf.LOWER;
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        // Only the upper half carries a tile entity. This matches createTileEntity and every
        // lookup in this class, each of which resolves the upper position before fetching the
        // CableTileEntity.
        return state.func_177229_b(HALF) == DoubleBlockHalf.UPPER;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return state.func_177229_b(HALF) == DoubleBlockHalf.UPPER ? new CableTileEntity() : null;
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(FACING, HALF, POWERED);
    }

    // needs room for the upper half
    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        BlockPos pos = context.func_195995_a();
        World world = context.func_195991_k();

        // Placement returns null unless y is below func_217301_I() - 1 and the space above can be
        // replaced in this context. FACING is the opposite of the context's horizontal direction,
        // so a player facing east places a lever with FACING west.
        if (pos.func_177956_o() < world.func_217301_I() - 1 && world.func_180495_p(pos.func_177984_a()).func_196953_a(context)) {
            return this.func_176223_P()
                    .func_206870_a(FACING, context.func_195992_f().func_176734_d())
                    .func_206870_a(HALF, DoubleBlockHalf.LOWER)
                    .func_206870_a(POWERED, false);
        }
        return null;
    }

    // place upper half
    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Only HALF changes, to UPPER. POWERED, which is false at placement, and FACING are copied
        // from the lower state.
        world.func_180501_a(pos.func_177984_a(), state.func_206870_a(HALF, DoubleBlockHalf.UPPER).func_206870_a(FACING, state.func_177229_b(FACING)), 3);
    }

    // a half whose other half is gone turns to air
    @Override
    public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
        DoubleBlockHalf half = state.func_177229_b(HALF);
        // This only reacts to updates from the partner direction: UP for the lower half, DOWN for
        // the upper. Unless that neighbour is this block with the other HALF, this half becomes
        // air. For example, breaking what sits under an upper half sends a DOWN update with a
        // non-lever state, and the upper half turns to air.
        if (facing == (half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN)
                && !(facingState.func_203425_a(this) && facingState.func_177229_b(HALF) != half)) {
            return Blocks.field_150350_a.func_176223_P();
        }
        return super.func_196271_a(state, facing, facingState, world, currentPos, facingPos);
    }

    // remove the other half when either half is broken
    @Override
    public void func_176208_a(World world, BlockPos pos, BlockState state, PlayerEntity player) {
        if (!world.field_72995_K) {
            // This runs only on the server. The partner is cleared here, before the superclass
            // call, and only if it is still this block.
            BlockPos otherPos = state.func_177229_b(HALF) == DoubleBlockHalf.LOWER ? pos.func_177984_a() : pos.func_177977_b();
            BlockState otherState = world.func_180495_p(otherPos);
            if (otherState.func_203425_a(this)) {
                world.func_180501_a(otherPos, Blocks.field_150350_a.func_176223_P(), 51);
            }
        }
        super.func_176208_a(world, pos, state, player);
    }
}
