/*
 * Defines a panel block that sits against one side of its block space and flips with power, where
 * a touching cluster of panels shares one POWERED value. Placement, neighbour changes and antline
 * signals all lead into updateConnectedPanels. It flood-fills the six-way-adjacent panels from the
 * changed position and checks whether any of them has world power or an antline flag stored in its
 * FlipPanelTileEntity. It then writes that result to each panel whose state differs. POWERED also
 * decides which face accepts portals, and FACING picks both the collision slab and, through
 * FlipPanelAntlineHelper, the antline attachment side.
 */
package org.caldavo.apertureprops.block;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.portalmod.common.blocks.PortalableBlock;
import net.portalmod.common.sorted.antline.AntlineActivated;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.tile.FlipPanelTileEntity;
import org.caldavo.apertureprops.util.FlipPanelAntlineHelper;

public class FlipPanelBlock extends Block implements PortalableBlock, AntlineActivated {
    /**
     * Covers vertical values too: placement can produce UP and DOWN, and the shape switch handles
     * both.
     */
    public static final DirectionProperty FACING = BlockStateProperties.field_208155_H;
    public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;

    /**
     * Each shape is a slab 5/16 of a block thick, in sixteenths, lying against the side named by
     * FACING; for example NORTH spans z 0 to 5 and SOUTH spans z 11 to 16.
     */
    protected static final VoxelShape SHAPE_NORTH = Block.func_208617_a(0, 0, 0, 16, 16, 5);
    protected static final VoxelShape SHAPE_SOUTH = Block.func_208617_a(0, 0, 11, 16, 16, 16);
    protected static final VoxelShape SHAPE_WEST  = Block.func_208617_a(0, 0, 0, 5, 16, 16);
    protected static final VoxelShape SHAPE_EAST  = Block.func_208617_a(11, 0, 0, 16, 16, 16);
    protected static final VoxelShape SHAPE_UP    = Block.func_208617_a(0, 11, 0, 16, 16, 16);
    protected static final VoxelShape SHAPE_DOWN  = Block.func_208617_a(0, 0, 0, 16, 5, 16);

    public FlipPanelBlock(AbstractBlock.Properties properties) {
        super(properties);
        // Both properties must already be registered in the state container for this default to be
        // set.
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(POWERED, false));
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        // Looking straight down gives an UP panel, or DOWN when sneaking; otherwise the panel
        // faces opposite the context's horizontal direction, so a context direction of EAST gives
        // a WEST-facing panel.
        Direction lookDirection = context.func_196010_d();
        // A context with no player counts as not sneaking.
        boolean isSneaking = context.func_195999_j() != null && context.func_195999_j().func_226563_dT_();

        if (lookDirection == Direction.DOWN)
            return stateForFacing(isSneaking ? Direction.DOWN : Direction.UP);

        return stateForFacing(context.func_195992_f().func_176734_d());
    }

    /**
     * Both placement branches use this helper, so a new panel always starts unpowered and only
     * gets power later from updateConnectedPanels.
     */
    private BlockState stateForFacing(Direction facing) {
        return this.func_176223_P()
                .func_206870_a(FACING, facing)
                .func_206870_a(POWERED, false);
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        // Every panel carries a FlipPanelTileEntity, which holds the antline flag read by
        // isAntlinePowered and onAntlineActivation.
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new FlipPanelTileEntity();
    }

    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        // Drawing is left to the tile entity's animated renderer rather than a static block model.
        return BlockRenderType.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // NORTH has no case of its own and falls to the default branch.
        switch (state.func_177229_b(FACING)) {
            case SOUTH: return SHAPE_SOUTH;
            case WEST:  return SHAPE_WEST;
            case EAST:  return SHAPE_EAST;
            case UP:    return SHAPE_UP;
            case DOWN:  return SHAPE_DOWN;
            default:    return SHAPE_NORTH;
        }
    }

    @Override
    public VoxelShape func_196247_c(BlockState state, IBlockReader world, BlockPos pos) {
        // Reuses the outline query with an empty selection context, so this shape is always the
        // same facing slab.
        return func_220053_a(state, world, pos, ISelectionContext.func_216377_a());
    }

    @Override
    public boolean func_220074_n(BlockState state) {
        return true;
    }

    @Override
    public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
        return true;
    }

    @Override
    public float func_220080_a(BlockState state, IBlockReader world, BlockPos pos) {
        return 1.0f;
    }

    @Override
    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        // This position check always passes, so a panel needs no supporting block.
        return true;
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("flip_panel", tooltip);
    }

    @Override
    public BlockState func_185499_a(BlockState state, Rotation rotation) {
        // Rotation remaps only FACING and keeps POWERED.
        return state.func_206870_a(FACING, rotation.func_185831_a(state.func_177229_b(FACING)));
    }

    @Override
    public BlockState func_185471_a(BlockState state, Mirror mirror) {
        return state.func_185907_a(mirror.func_185800_a(state.func_177229_b(FACING)));
    }

    @Override
    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.func_220082_b(state, world, pos, oldState, isMoving);
        // The group scan runs only on the server, and only when the block here was not already a
        // FlipPanelBlock, so this block's own POWERED writes do not start a new scan here.
        if (!world.field_72995_K && !oldState.func_203425_a(state.func_177230_c()))
            updateConnectedPanels(world, pos);
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        super.func_220069_a(state, world, pos, block, fromPos, isMoving);
        // Writes from updateConnectedPanels can cause further neighbour updates and bring this
        // handler back, but only panels whose POWERED differs are rewritten, so re-entry settles
        // once the whole group agrees.
        if (!world.field_72995_K)
            updateConnectedPanels(world, pos);
    }

    // region PortalableBlock

    @Override
    public boolean isPortalableOnFace(BlockState state, Direction face) {
        // Powered panels take portals on their FACING side and unpowered ones on the opposite
        // side; for example, a NORTH panel accepts portals on SOUTH until powered, then on NORTH.
        Direction portalableFace = state.func_177229_b(POWERED)
                ? state.func_177229_b(FACING)
                : state.func_177229_b(FACING).func_176734_d();
        return face == portalableFace;
    }

    // endregion

    // region AntlineActivated

    @Override
    public Direction getHorsedOn(BlockState state) {
        // The attachment side depends only on FACING; POWERED does not change it.
        return FlipPanelAntlineHelper.antlineHorsedOn(state.func_177229_b(FACING));
    }

    @Override
    public boolean antlineConnectsInDirection(Direction direction, BlockState state) {
        return FlipPanelAntlineHelper.antlineConnectsInDirection(direction, getHorsedOn(state));
    }

    @Override
    public void onAntlineActivation(boolean active, BlockState state, World world, BlockPos pos) {
        // If the tile entity already holds the requested value, the call returns early and skips
        // the group scan; with no such tile entity, nothing is stored but the scan still runs.
        TileEntity tileEntity = world.func_175625_s(pos);
        if (tileEntity instanceof FlipPanelTileEntity) {
            FlipPanelTileEntity flipPanel = (FlipPanelTileEntity) tileEntity;
            if (flipPanel.isAntlinePowered() == active)
                return;
            flipPanel.setAntlinePowered(active);
        }
        updateConnectedPanels(world, pos);
    }

    // endregion

    // A group of touching panels flips together if any one of them is powered.
    private void updateConnectedPanels(World world, BlockPos start) {
        // The start position is always in the set, even when it holds no panel, which is why the
        // write loop checks the block type again.
        Set<BlockPos> connected = collectConnectedPanels(world, start);
        boolean powered = false;
        // The loop stops at the first panel with world power or a stored antline flag; in a group
        // of three where only the last has an antline signal, all three become powered.
        for (BlockPos panelPos : connected)
            if (world.func_175640_z(panelPos) || isAntlinePowered(world, panelPos)) {
                powered = true;
                break;
            }
        for (BlockPos panelPos : connected) {
            BlockState panelState = world.func_180495_p(panelPos);
            // Panels already at the target value are skipped, so no redundant state writes or
            // notifications happen.
            if (panelState.func_177230_c() instanceof FlipPanelBlock
                    && panelState.func_177229_b(POWERED) != powered)
                world.func_180501_a(panelPos, panelState.func_206870_a(POWERED, powered), 3);
        }
    }

    private boolean isAntlinePowered(World world, BlockPos pos) {
        TileEntity tileEntity = world.func_175625_s(pos);
        // A missing tile entity, or one of another type, counts as unpowered.
        return tileEntity instanceof FlipPanelTileEntity && ((FlipPanelTileEntity) tileEntity).isAntlinePowered();
    }

    /**
     * Breadth-first flood fill over the six face neighbours, using the result set as the visited
     * list; a position can be queued twice, but add returns false for repeats, so each one is
     * expanded only once, and the group has no size cap.
     */
    private Set<BlockPos> collectConnectedPanels(World world, BlockPos start) {
        Set<BlockPos> connected = new HashSet<>();
        Queue<BlockPos> open = new ArrayDeque<>();
        open.add(start);
        while (!open.isEmpty()) {
            BlockPos current = open.remove();
            if (!connected.add(current))
                continue;
            for (Direction direction : Direction.values()) {
                BlockPos next = current.func_177972_a(direction);
                if (!connected.contains(next) && world.func_180495_p(next).func_177230_c() instanceof FlipPanelBlock)
                    open.add(next);
            }
        }
        return connected;
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Registers the two properties that the constructor's default state and every state write
        // depend on.
        builder.func_206894_a(FACING, POWERED);
    }
}
