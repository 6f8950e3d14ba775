/*
 * Defines an invisible block tied to a FACING. It records where it sits on that face as a 3×3 grid
 * index (OFFSET_U, OFFSET_V, each 0 to 2) along two in-plane axes chosen from FACING. Placement
 * turns the click point into those indices, and the same indices move the small node shape away
 * from the block centre. Whether the block can stay is left to FaceMountedBlockSupport, with slope
 * surfaces accepted. A main-hand wrench hit sends the player a packet with the position plus the
 * width and height kept in the tile entity.
 */
package org.caldavo.apertureprops.block;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.IntegerProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.PacketDistributor;
import net.portalmod.common.items.WrenchItem;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.OpenPortalHelperScreenS2CPacket;
import org.caldavo.apertureprops.slant.SlopePortals;
import org.caldavo.apertureprops.tile.PortalPlacementHelperTileEntity;

public class PortalPlacementHelperBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.field_208155_H;
    public static final IntegerProperty OFFSET_U = IntegerProperty.func_177719_a("offset_u", 0, 2);
    public static final IntegerProperty OFFSET_V = IntegerProperty.func_177719_a("offset_v", 0, 2);

    /**
     * Accepts any state SlopePortals reports as a slope, a slope slab surface or a slope panel
     * surface; the same predicate feeds all three FaceMountedBlockSupport calls.
     */
    private static final Predicate<BlockState> SLOPE_SURFACE = state ->
            SlopePortals.isSlope(state) || SlopePortals.isSlopeSlabSurface(state) || SlopePortals.isSlopePanelSurface(state);
    private static final VoxelShape NODE_SHAPE = Block.func_208617_a(5, 5, 5, 11, 11, 11);

    public PortalPlacementHelperBlock(AbstractBlock.Properties properties) {
        super(properties);
        // The default state uses index 1 on both axes, which inPlaneOffset maps to a zero shift,
        // so the default state is centred.
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(OFFSET_U, 1)
                .func_206870_a(OFFSET_V, 1));
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // The node cube shifts half a block per step from the centre index; for example FACING
        // north with OFFSET_U 2 and OFFSET_V 0 uses axes X and Y and gives a shift of (0.5, -0.5,
        // 0).
        Vector3d offset = inPlaneOffset(state.func_177229_b(FACING), state.func_177229_b(OFFSET_U), state.func_177229_b(OFFSET_V));
        return NODE_SHAPE.func_197751_a(offset.field_72450_a, offset.field_72448_b, offset.field_72449_c);
    }

    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        // No block model is drawn for any state.
        return BlockRenderType.INVISIBLE;
    }

    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // Unlike the offset node shape, this returns the same fixed shape for every state,
        // ignoring FACING and both offsets.
        return VoxelShapes.func_197880_a();
    }

    @Override
    public VoxelShape func_196247_c(BlockState state, IBlockReader world, BlockPos pos) {
        return VoxelShapes.func_197880_a();
    }

    @Override
    public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
        return true;
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new PortalPlacementHelperTileEntity();
    }

    @Override
    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        // The survival rules live in FaceMountedBlockSupport; this block only supplies its FACING
        // property and the slope predicate.
        return FaceMountedBlockSupport.canSurvive(state, world, pos, FACING, SLOPE_SURFACE);
    }

    @Override
    public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
        BlockState updated = FaceMountedBlockSupport.updateShape(state, facing, world, currentPos, FACING, SLOPE_SURFACE);
        // The helper's result is used only when func_196958_f holds on it; otherwise the parent
        // logic runs on the original state, and the helper's state is dropped.
        if (updated.func_196958_f()) {
            return updated;
        }
        return super.func_196271_a(state, facing, facingState, world, currentPos, facingPos);
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // The shared helper check runs before the parent's handling.
        FaceMountedBlockSupport.neighborChanged(state, world, pos, FACING, SLOPE_SURFACE);
        super.func_220069_a(state, world, pos, block, fromPos, isMoving);
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        // FACING comes from the clicked face, and the two offsets come from where the click
        // landed, measured along that face's in-plane axes.
        Direction facing = context.func_196000_l();
        BlockPos placePos = context.func_195995_a();
        Vector3d click = context.func_221532_j();
        Direction.Axis[] axes = inPlaneAxes(facing);

        BlockState state = this.func_176223_P()
                .func_206870_a(FACING, facing)
                .func_206870_a(OFFSET_U, offsetIndex(click, placePos, axes[0]))
                .func_206870_a(OFFSET_V, offsetIndex(click, placePos, axes[1]));

        // Returning null refuses placement when the computed state fails func_196955_c at the
        // target, so nothing is placed there.
        if (!state.func_196955_c(context.func_195991_k(), placePos)) {
            return null;
        }
        return state;
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        // Only a main-hand wrench hit does anything; every other interaction passes on.
        if (hand == Hand.MAIN_HAND && WrenchItem.hitWithWrench(player)) {
            if (!world.field_72995_K) {
                TileEntity te = world.func_175625_s(pos);
                if (te instanceof PortalPlacementHelperTileEntity) {
                    PortalPlacementHelperTileEntity helper = (PortalPlacementHelperTileEntity) te;
                    // The packet goes only to the acting player and carries the tile entity's
                    // width and height; if the tile entity is missing or of another type, nothing
                    // is sent but the hit still counts.
                    ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> (ServerPlayerEntity) player),
                            new OpenPortalHelperScreenS2CPacket(pos, helper.getWidth(), helper.getHeight()));
                }
            }
            // Both values of the flag go through func_233537_a_, so a wrench hit never returns
            // PASS.
            return ActionResultType.func_233537_a_(world.field_72995_K);
        }
        return ActionResultType.PASS;
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("portal_placement_helper", tooltip);
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(FACING, OFFSET_U, OFFSET_V);
    }

    /**
     * Maps FACING's axis to the two axes of its face plane in a fixed order; the first drives
     * OFFSET_U and the second OFFSET_V.
     */
    private static Direction.Axis[] inPlaneAxes(Direction facing) {
        switch (facing.func_176740_k()) {
            case X:
                return new Direction.Axis[]{Direction.Axis.Y, Direction.Axis.Z};
            case Y:
                return new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Z};
            case Z:
            default:
                return new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Y};
        }
    }

    /** Axis along which the portal width runs for the given facing. */
    public static Direction.Axis widthAxis(Direction facing) {
        // For X-facing this returns Z while inPlaneAxes puts Y first, so OFFSET_U does not follow
        // the width there; for Y and Z facings it does.
        switch (facing.func_176740_k()) {
            case X:
                return Direction.Axis.Z;
            case Z:
                return Direction.Axis.X;
            case Y:
            default:
                return Direction.Axis.X;
        }
    }

    /** Axis along which the portal height runs: vertical on walls, Z on floors and ceilings. */
    public static Direction.Axis heightAxis(Direction facing) {
        switch (facing.func_176740_k()) {
            case X:
            case Z:
                return Direction.Axis.Y;
            case Y:
            default:
                return Direction.Axis.Z;
        }
    }

    /**
     * Each index maps to (index − 1) × 0.5 along its axis, so 0, 1 and 2 give −0.5, 0 and +0.5
     * blocks from the centre.
     */
    public static Vector3d inPlaneOffset(Direction facing, int u, int v) {
        Direction.Axis[] axes = inPlaneAxes(facing);
        return axisVector(axes[0]).func_186678_a((u - 1) * 0.5)
                .func_178787_e(axisVector(axes[1]).func_186678_a((v - 1) * 0.5));
    }

    /**
     * Unit vector along the given axis, scaled by inPlaneOffset.
     */
    private static Vector3d axisVector(Direction.Axis axis) {
        switch (axis) {
            case X:
                return new Vector3d(1, 0, 0);
            case Y:
                return new Vector3d(0, 1, 0);
            case Z:
            default:
                return new Vector3d(0, 0, 1);
        }
    }

    private static int offsetIndex(Vector3d click, BlockPos pos, Direction.Axis axis) {
        double center = axis.func_196052_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()) + 0.5;
        double delta = axis.func_196051_a(click.field_72450_a, click.field_72448_b, click.field_72449_c) - center;
        // Doubling makes each half block one unit: a click 0.4 past the centre gives round(0.8) +
        // 1 = 2, one at the centre gives 1, and one 0.4 below gives round(-0.8) + 1 = 0; the clamp
        // keeps larger distances within 0 to 2.
        return MathHelper.func_76125_a((int) Math.round(delta * 2) + 1, 0, 2);
    }
}
