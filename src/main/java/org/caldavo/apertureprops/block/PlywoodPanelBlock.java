/*
 * Implements a plywood panel cell whose FACING and STATE say whether it stands alone or belongs to
 * a vertical pair, a 2x2 upright corner panel or a 2x2 floor panel. Sneak-placing against existing
 * plywood makes func_196258_a pick a joined STATE. After placement, func_180633_a rewrites or
 * creates the rest of the group around it, and func_176208_a turns the survivors back into smaller
 * shapes when one cell is broken. Right-clicking a joined cell with an allowed panel block checks
 * that every cell of the group is plywood, then writes one decal part per cell through
 * DecalTileEntity. The element index for each cell comes from elementForWorldFace on that cell's
 * own state.
 */
package org.caldavo.apertureprops.block;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.portalmod.common.sorted.panel.PanelBlock;
import net.portalmod.common.sorted.panel.PanelState;

import org.caldavo.apertureprops.block.AdvancedFrameBlock.FrameState;
import org.caldavo.apertureprops.tile.DecalTileEntity;
import org.caldavo.apertureprops.util.DecalManager;
import org.caldavo.apertureprops.util.PlywoodPanelHelper;
import org.caldavo.apertureprops.util.SneakPlacement;

/**
 * Plywood variant of the panel. Can join into vertical doubles, 2x2 corner panels and 2x2 floor
 * panels, which can be painted as a whole.
 */
public class PlywoodPanelBlock extends DrywallBlock {

    /**
     * Every cell of one group is given the same FACING by updateCompanion, so the right, back and
     * forward directions derived from it agree across the group.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.field_208157_J;
    // Reuses the advanced frame's shape set.
    public static final EnumProperty<AdvancedFrameBlock.FrameState> STATE =
            EnumProperty.func_177709_a("state", AdvancedFrameBlock.FrameState.class);

    public PlywoodPanelBlock(AbstractBlock.Properties properties) {
        super(properties);
        // The default is a lone NORTH-facing cell, but func_196258_a always supplies both values
        // when it returns a state.
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(STATE, AdvancedFrameBlock.FrameState.SINGLE));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Both properties are added here because every state of this block is read and written
        // with FACING and STATE throughout the class.
        builder.func_206894_a(FACING, STATE);
    }

    @Override
    protected int element(BlockState state, BlockRayTraceResult hit) {
        // Uses the same face-to-element mapping as applyDecal, so a single-cell click and a
        // grouped paint address the same decal slot.
        return elementForWorldFace(state, hit.func_216354_b());
    }

    /**
     * Element index for {@code worldFace}. Corner and floor frames turn horizontal faces into the
     * frame's local orientation given by FACING.
     */
    public static int elementForWorldFace(BlockState state, Direction worldFace) {
        FrameState frame = state.func_177229_b(STATE);
        // Only the four corner frames and the four floor frames rotate faces; SINGLE, TOP and
        // BOTTOM use world faces unchanged.
        boolean columnRotated = frame == FrameState.TOP_LEFT || frame == FrameState.TOP_RIGHT
                || frame == FrameState.BOTTOM_LEFT || frame == FrameState.BOTTOM_RIGHT || isFloor(frame);
        // Only faces on a horizontal axis are remapped; faces on the vertical axis keep their
        // world value for every frame.
        if (worldFace.func_176740_k().func_176722_c() && columnRotated) {
            // For NORTH, the default case, the face passes through unchanged; each of the three
            // other facings applies its own fixed turn, so a face keeps the same element index
            // when the whole group is built facing another way.
            switch (state.func_177229_b(FACING)) {
                case EAST:  worldFace = worldFace.func_176735_f(); break;
                case SOUTH: worldFace = worldFace.func_176734_d(); break;
                case WEST:  worldFace = worldFace.func_176746_e(); break;
                default: break;
            }
        }
        return elementForFace(worldFace);
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player,
            Hand hand, BlockRayTraceResult hit) {
        // When canEditPlywood rejects the player's field_75099_e flag, the click passes without
        // painting and without reaching the superclass.
        if (!PlywoodPanelHelper.canEditPlywood(player.field_71075_bZ.field_75099_e)) return ActionResultType.PASS;
        ItemStack stack = player.func_184586_b(hand);
        // Only a held BlockItem can paint a group; any other item goes straight to the superclass.
        if (stack.func_77973_b() instanceof BlockItem) {
            Block held = ((BlockItem) stack.func_77973_b()).func_179223_d();
            ActionResultType panelResult = tryPaintPanel(state, world, pos, hit, held);
            // A null result means no grouped paint applies, so the superclass handles the click,
            // for example on a SINGLE frame.
            if (panelResult != null) return panelResult;
        }
        return super.func_225533_a_(state, world, pos, player, hand, hit);
    }

    /**
     * Paints plywood panels for the joined shapes: vertical double (top/bottom), corner
     * (top_left/.../bottom_right) and floor (floor_top_left/.../floor_bottom_right). Returns
     * {@code null} (fall through) when the frame is unsupported, the held block is not an allowed
     * panel, or the shape doesn't match.
     */
    @Nullable
    private ActionResultType tryPaintPanel(BlockState state, World world, BlockPos pos,
            BlockRayTraceResult hit, Block held) {
        FrameState frame = state.func_177229_b(STATE);
        boolean doublePanel = frame == FrameState.TOP || frame == FrameState.BOTTOM;
        boolean cornerPanel = frame == FrameState.TOP_LEFT || frame == FrameState.TOP_RIGHT
                || frame == FrameState.BOTTOM_LEFT || frame == FrameState.BOTTOM_RIGHT;
        boolean floorPanel = isFloor(frame);
        // Any frame outside the three joined families, SINGLE included, returns null here.
        if (!doublePanel && !cornerPanel && !floorPanel) return null;
        // Holding this block itself, or a block DecalManager does not allow, falls through to the
        // superclass.
        if (held == this || !DecalManager.isAllowed(held)) return null;
        BlockState heldDefault = held.func_176223_P();
        // Each painted cell receives a copy of the held default state with PanelBlock.STATE
        // changed, so that property must exist.
        if (!heldDefault.func_235901_b_(PanelBlock.STATE)) return null;

        Direction face = hit.func_216354_b();
        if (floorPanel) {
            if (face.func_176740_k().func_176722_c()) return null;    // top/bottom faces only
            // Floor quadrants also set PanelBlock.AXIS, so a held block without it cannot paint a
            // floor panel.
            if (!heldDefault.func_235901_b_(PanelBlock.AXIS)) return null;
            return paintFloorPanel(world, pos, face, frame, state.func_177229_b(FACING), heldDefault);
        }

        if (doublePanel) {
            if (face.func_176740_k().func_200128_b()) return null;      // side faces only
            // A TOP frame means the clicked cell is the upper one of the strip.
            return paintVerticalStrip(world, pos, face, frame == FrameState.TOP, heldDefault);
        }

        Direction facing = state.func_177229_b(FACING);
        boolean isTopRow = frame == FrameState.TOP_LEFT || frame == FrameState.TOP_RIGHT;
        // A face on FACING's axis is the front or back of the corner panel and paints all four
        // cells; AXIS is required because applyCorner sets it.
        if (face.func_176740_k() == facing.func_176740_k()) {
            if (!heldDefault.func_235901_b_(PanelBlock.AXIS)) return null;
            return paintCornerPanel(world, pos, face, frame, facing, heldDefault);
        }
        // The other horizontal faces paint only the clicked column, as a 1x2 strip whose top is
        // decided by isTopRow.
        if (face.func_176740_k().func_176722_c()) {
            return paintVerticalStrip(world, pos, face, isTopRow, heldDefault);
        }
        // Faces on the vertical axis of a corner panel are not painted as a group.
        return null;
    }

    /** Paint a 1x2 vertical strip from a face clicked on one of the two cells. */
    @Nullable
    private ActionResultType paintVerticalStrip(World world, BlockPos pos, Direction face,
            boolean clickedIsTop, BlockState heldDefault) {
        // The clicked cell is topPos when clickedIsTop, otherwise bottomPos; the other position is
        // its partner in the pair.
        BlockPos topPos = clickedIsTop ? pos : pos.func_177984_a();
        BlockPos bottomPos = clickedIsTop ? pos.func_177977_b() : pos;
        BlockState topState = world.func_180495_p(topPos);
        BlockState bottomState = world.func_180495_p(bottomPos);
        // If either cell is not this block, null lets the superclass paint only the clicked cell.
        if (topState.func_177230_c() != this || bottomState.func_177230_c() != this) return null;
        // While field_72995_K is set the click is reported as handled without writing any decal;
        // the writes below run only when it is false.
        if (world.field_72995_K) return ActionResultType.SUCCESS;

        // The upper cell receives doublePanelState(true) and the lower doublePanelState(false),
        // each on the element its own state maps the face to.
        boolean painted = applyDecal(world, topPos, topState, face,
                heldDefault.func_206870_a(PanelBlock.STATE, PlywoodPanelHelper.doublePanelState(true)));
        // Uses |= rather than || so the lower cell is written even after the upper write returned
        // true.
        painted |= applyDecal(world, bottomPos, bottomState, face,
                heldDefault.func_206870_a(PanelBlock.STATE, PlywoodPanelHelper.doublePanelState(false)));
        // The sound plays only when at least one setElement call reported a change.
        if (painted) playPlaceSound(world, pos, heldDefault);
        // SUCCESS is returned even when nothing changed, so the click is still consumed.
        return ActionResultType.SUCCESS;
    }

    /** Paints a 2x2 corner panel once all four cells are plywood. */
    @Nullable
    private ActionResultType paintCornerPanel(World world, BlockPos pos, Direction face,
            FrameState frame, Direction facing, BlockState heldDefault) {
        Direction rightDir = facing.func_176746_e();
        // cornerAnchor yields the group's top-left cell; the other three positions are derived
        // from it with rightDir and the step used for bottomLeft.
        BlockPos anchor = PlywoodPanelHelper.cornerAnchor(pos, frame, facing);
        BlockPos topLeft = anchor;
        BlockPos topRight = anchor.func_177972_a(rightDir);
        BlockPos bottomLeft = anchor.func_177977_b();
        BlockPos bottomRight = topRight.func_177977_b();
        BlockState tlState = world.func_180495_p(topLeft);
        BlockState trState = world.func_180495_p(topRight);
        BlockState blState = world.func_180495_p(bottomLeft);
        BlockState brState = world.func_180495_p(bottomRight);
        // All four cells are checked before any write, so no cell is painted unless the whole 2x2
        // is plywood.
        if (tlState.func_177230_c() != this || trState.func_177230_c() != this
                || blState.func_177230_c() != this || brState.func_177230_c() != this) return null;
        if (world.field_72995_K) return ActionResultType.SUCCESS;

        // One axis derived from facing is shared by all four quadrants.
        Direction.Axis axis = PlywoodPanelHelper.cornerAxis(facing);
        // The flag pairs (bottom, anchorColumn) run top-left (false, true), top-right (false,
        // false), bottom-left (true, true), bottom-right (true, false).
        boolean painted = applyCorner(world, topLeft, tlState, face, heldDefault, facing, axis, false, true);
        painted |= applyCorner(world, topRight, trState, face, heldDefault, facing, axis, false, false);
        painted |= applyCorner(world, bottomLeft, blState, face, heldDefault, facing, axis, true, true);
        painted |= applyCorner(world, bottomRight, brState, face, heldDefault, facing, axis, true, false);
        if (painted) playPlaceSound(world, pos, heldDefault);
        return ActionResultType.SUCCESS;
    }

    /**
     * Builds one quadrant decal with AXIS and the cornerState chosen by row and column, then
     * writes it through applyDecal.
     */
    private boolean applyCorner(World world, BlockPos pos, BlockState plywoodState, Direction face,
            BlockState heldDefault, Direction facing, Direction.Axis axis, boolean bottom, boolean anchorColumn) {
        BlockState decal = heldDefault
                .func_206870_a(PanelBlock.AXIS, axis)
                .func_206870_a(PanelBlock.STATE, PlywoodPanelHelper.cornerState(facing, bottom, anchorColumn));
        return applyDecal(world, pos, plywoodState, face, decal);
    }

    /** Paints a 2x2 horizontal panel from a top/bottom face; verifies all four cells first. */
    @Nullable
    private ActionResultType paintFloorPanel(World world, BlockPos pos, Direction face,
            FrameState frame, Direction facing, BlockState heldDefault) {
        Direction rightDir = facing.func_176746_e();
        // Floor rows run along facing: the top row holds the anchor and the bottom row is one step
        // toward back.
        Direction back = facing.func_176734_d();
        BlockPos anchor = PlywoodPanelHelper.floorAnchor(pos, frame, facing);
        BlockPos topLeft = anchor;
        BlockPos topRight = anchor.func_177972_a(rightDir);
        BlockPos bottomLeft = anchor.func_177972_a(back);
        BlockPos bottomRight = bottomLeft.func_177972_a(rightDir);
        // cells and quadrants are index-aligned, so cell i receives quadrant i, from 0 top-left to
        // 3 bottom-right.
        BlockPos[] cells = {topLeft, topRight, bottomLeft, bottomRight};
        PanelState[] quadrants = {
            PanelState.FLOOR_TOP_LEFT, PanelState.FLOOR_TOP_RIGHT,
            PanelState.FLOOR_BOTTOM_LEFT, PanelState.FLOOR_BOTTOM_RIGHT};

        BlockState[] states = new BlockState[4];
        for (int i = 0; i < 4; i++) {
            states[i] = world.func_180495_p(cells[i]);
            // The loop returns null on the first non-plywood cell, before any decal is written.
            if (states[i].func_177230_c() != this) return null;
        }
        if (world.field_72995_K) return ActionResultType.SUCCESS;

        Direction.Axis axis = PlywoodPanelHelper.cornerAxis(facing);
        // The face is known to be on the vertical axis here; an UP click uses variant 1 and a DOWN
        // click uses variant 2.
        int variant = face == Direction.UP ? 1 : 2;
        boolean painted = false;
        for (int i = 0; i < 4; i++) {
            BlockState decal = heldDefault
                    .func_206870_a(PanelBlock.AXIS, axis)
                    .func_206870_a(PanelBlock.STATE, quadrants[i]);
            // |= keeps all four writes running regardless of earlier results.
            painted |= applyDecal(world, cells[i], states[i], face, decal, variant);
        }
        if (painted) playPlaceSound(world, pos, heldDefault);
        return ActionResultType.SUCCESS;
    }

    /**
     * Floor membership is tested here because both face rotation and painting treat the four floor
     * quadrants alike.
     */
    private static boolean isFloor(FrameState frame) {
        return frame == FrameState.FLOOR_TOP_LEFT || frame == FrameState.FLOOR_TOP_RIGHT
            || frame == FrameState.FLOOR_BOTTOM_LEFT || frame == FrameState.FLOOR_BOTTOM_RIGHT;
    }

    private boolean applyDecal(World world, BlockPos pos, BlockState plywoodState, Direction face,
            BlockState decal) {
        TileEntity te = world.func_175625_s(pos);
        // A cell without a DecalTileEntity reports no change and is skipped without stopping the
        // other cells.
        if (!(te instanceof DecalTileEntity)) return false;
        // The element index is computed from this cell's own state, so each quadrant maps the face
        // with its own FACING.
        return ((DecalTileEntity) te).setElement(elementForWorldFace(plywoodState, face), decal);
    }

    /**
     * Variant-carrying overload, used only by paintFloorPanel.
     */
    private boolean applyDecal(World world, BlockPos pos, BlockState plywoodState, Direction face,
            BlockState decal, int variant) {
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof DecalTileEntity)) return false;
        return ((DecalTileEntity) te).setElement(elementForWorldFace(plywoodState, face), decal, variant);
    }

    private void playPlaceSound(World world, BlockPos pos, BlockState decal) {
        // Plays once, at the clicked position, using the held block's sound type at volume and
        // pitch 1.0.
        world.func_184133_a(null, pos, decal.func_215695_r().func_185841_e(),
                SoundCategory.BLOCKS, 1.0f, 1.0f);
    }

    /**
     * True only for this block in SINGLE, the one frame that may be drawn into a new floor panel.
     */
    private boolean isSingle(World world, BlockPos pos) {
        BlockState state = world.func_180495_p(pos);
        return state.func_177230_c() == this && state.func_177229_b(STATE) == FrameState.SINGLE;
    }

    private static boolean clickedTowardPositive(BlockItemUseContext context, Direction dir) {
        Vector3d hit = context.func_221532_j();
        BlockPos pos = context.func_195995_a();
        // frac is the hit's fractional offset inside the placement cell along dir's axis: one
        // coordinate when that axis is X, the other in every other case.
        double frac = dir.func_176740_k() == Direction.Axis.X
                ? hit.field_72450_a - pos.func_177958_n() : hit.field_72449_c - pos.func_177952_p();
        // True when the hit lies in the half dir points toward; e.g. a hit at 10.7 in a cell
        // starting at 10 gives frac 0.7, true for a positive dir and false for a negative one.
        return (frac > 0.5) == (dir.func_176743_c() == Direction.AxisDirection.POSITIVE);
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        World world = context.func_195991_k();
        Direction clickedFace = context.func_196000_l();
        // clickedOnPos is the block whose face was clicked: the placement position stepped back
        // against clickedFace.
        BlockPos clickedOnPos = context.func_195995_a().func_177972_a(clickedFace.func_176734_d());
        BlockState clickedBlockState = world.func_180495_p(clickedOnPos);
        // Sneak-place: join the clicked panel instead of placing a single one.
        PlayerEntity player = context.func_195999_j();
        // facing is the opposite of func_195992_f and is used for new singles and vertical pairs.
        Direction facing = context.func_195992_f().func_176734_d();
        // Joining happens only against plywood, with a non-null player for whom SneakPlacement is
        // active; otherwise the code falls through to a plain SINGLE.
        if (clickedBlockState.func_177230_c() == this
                && player != null
                && SneakPlacement.isActive(player)) {

            BlockPos placementPos = context.func_195995_a();
            // Inside the join path a failed func_196953_a check on the target returns null, which
            // places nothing rather than a single.
            if (!world.func_180495_p(placementPos).func_196953_a(context)) return null;

            Direction defaultFacing = clickedBlockState.func_177229_b(FACING);
            FrameState clickedState = clickedBlockState.func_177229_b(STATE);

            // Single clicked from above or below: vertical double.
            if (clickedState == FrameState.SINGLE) {
                // The new cell becomes TOP here, and func_180633_a then turns the clicked single
                // into its BOTTOM partner; the branch below does the reverse.
                if (placementPos.equals(clickedOnPos.func_177984_a()))
                    return this.func_176223_P().func_206870_a(FACING, facing).func_206870_a(STATE, FrameState.TOP);
                if (placementPos.equals(clickedOnPos.func_177977_b()))
                    return this.func_176223_P().func_206870_a(FACING, facing).func_206870_a(STATE, FrameState.BOTTOM);

                // From a side face next to another single: start a floor panel.
                if (clickedFace.func_176740_k().func_176722_c()) {
                    Direction forward = clickedFace;
                    Direction rightDir = forward.func_176746_e();
                    // canRight needs a SINGLE neighbour of the clicked cell toward rightDir and a
                    // position beside the placement cell in the same direction that passes
                    // func_196953_a, since func_180633_a will fill it.
                    boolean canRight = isSingle(world, clickedOnPos.func_177972_a(rightDir))
                            && world.func_180495_p(placementPos.func_177972_a(rightDir)).func_196953_a(context);
                    boolean canLeft = isSingle(world, clickedOnPos.func_177972_a(rightDir.func_176734_d()))
                            && world.func_180495_p(placementPos.func_177972_a(rightDir.func_176734_d())).func_196953_a(context);
                    if (canRight || canLeft) {
                        // When both sides qualify, the half of the clicked face that was hit
                        // decides; with only one side available, that side is used.
                        boolean useRight = canRight && (!canLeft || clickedTowardPositive(context, rightDir));
                        // With useRight the placed cell is FLOOR_TOP_LEFT facing forward, so
                        // clickedOnPos, one step back, becomes FLOOR_BOTTOM_LEFT, the single
                        // beside it FLOOR_BOTTOM_RIGHT, and the empty position beside the placed
                        // cell FLOOR_TOP_RIGHT.
                        FrameState placed = useRight ? FrameState.FLOOR_TOP_LEFT : FrameState.FLOOR_TOP_RIGHT;
                        return this.func_176223_P().func_206870_a(FACING, forward).func_206870_a(STATE, placed);
                    }
                }
            }

            // Extending a vertical double sideways starts a 2x2 corner panel.
            if (clickedState == FrameState.TOP || clickedState == FrameState.BOTTOM) {
                Direction extDir = clickedFace;
                if (extDir.func_176740_k().func_176722_c()) {
                    boolean isTop = clickedState == FrameState.TOP;
                    // vertCompanion is the other cell of the clicked pair, and diagCompanion the
                    // position that will complete the 2x2 beside it.
                    BlockPos vertCompanion = isTop ? clickedOnPos.func_177977_b() : clickedOnPos.func_177984_a();
                    BlockPos diagCompanion = isTop ? placementPos.func_177977_b() : placementPos.func_177984_a();
                    // The pair must still be intact and the fourth position must pass
                    // func_196953_a, because func_180633_a writes a cell there.
                    if (world.func_180495_p(vertCompanion).func_177230_c() == this
                            && world.func_180495_p(diagCompanion).func_196953_a(context)) {
                        // newFacing must lie on a different axis from extDir so that rightDir,
                        // derived from it, runs along the extension; the player's facing is
                        // preferred, then the pair's facing, then extDir's func_176746_e.
                        Direction newFacing;
                        if (facing.func_176740_k() != extDir.func_176740_k()) newFacing = facing;
                        else if (defaultFacing.func_176740_k() != extDir.func_176740_k()) newFacing = defaultFacing;
                        else newFacing = extDir.func_176746_e();
                        // When extDir is newFacing's right direction, the new column is the right
                        // one; e.g. extending a TOP cell that way places TOP_RIGHT, and the
                        // clicked TOP becomes TOP_LEFT.
                        boolean newColumnIsRight = extDir == newFacing.func_176746_e();
                        FrameState newState = newColumnIsRight
                                ? (isTop ? FrameState.TOP_RIGHT : FrameState.BOTTOM_RIGHT)
                                : (isTop ? FrameState.TOP_LEFT : FrameState.BOTTOM_LEFT);
                        return this.func_176223_P().func_206870_a(FACING, newFacing).func_206870_a(STATE, newState);
                    }
                }
            }
        }
        // Any click that does not match a join rule places a lone cell.
        return this.func_176223_P().func_206870_a(FACING, facing).func_206870_a(STATE, FrameState.SINGLE);
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.func_180633_a(world, pos, state, placer, stack);
        // Companion cells are rewritten only when field_72995_K is false, after the superclass has
        // run.
        if (world.field_72995_K) return;

        Direction facing = state.func_177229_b(FACING);
        FrameState frameState = state.func_177229_b(STATE);
        Direction rightDir = facing.func_176746_e();
        // forward equals facing and is used only by the floor bottom-row cases, whose top row lies
        // that way.
        Direction forward = facing;
        Direction back = facing.func_176734_d();

        // Each joined frame rewrites the rest of its group: one partner for TOP and BOTTOM, three
        // cells for corner and floor quadrants; SINGLE changes nothing.
        switch (frameState) {
            case TOP:
                updateCompanion(world, pos.func_177977_b(), state, FrameState.BOTTOM, facing);
                break;
            case BOTTOM:
                updateCompanion(world, pos.func_177984_a(), state, FrameState.TOP, facing);
                break;

            case TOP_LEFT:
                updateCompanion(world, pos.func_177972_a(rightDir), state, FrameState.TOP_RIGHT, facing);
                updateCompanion(world, pos.func_177977_b(), state, FrameState.BOTTOM_LEFT, facing);
                updateCompanion(world, pos.func_177977_b().func_177972_a(rightDir), state, FrameState.BOTTOM_RIGHT, facing);
                break;
            case TOP_RIGHT:
                updateCompanion(world, pos.func_177972_a(rightDir.func_176734_d()), state, FrameState.TOP_LEFT, facing);
                updateCompanion(world, pos.func_177977_b(), state, FrameState.BOTTOM_RIGHT, facing);
                updateCompanion(world, pos.func_177977_b().func_177972_a(rightDir.func_176734_d()), state, FrameState.BOTTOM_LEFT, facing);
                break;
            case BOTTOM_LEFT:
                updateCompanion(world, pos.func_177972_a(rightDir), state, FrameState.BOTTOM_RIGHT, facing);
                updateCompanion(world, pos.func_177984_a(), state, FrameState.TOP_LEFT, facing);
                updateCompanion(world, pos.func_177984_a().func_177972_a(rightDir), state, FrameState.TOP_RIGHT, facing);
                break;
            case BOTTOM_RIGHT:
                updateCompanion(world, pos.func_177972_a(rightDir.func_176734_d()), state, FrameState.BOTTOM_LEFT, facing);
                updateCompanion(world, pos.func_177984_a(), state, FrameState.TOP_RIGHT, facing);
                updateCompanion(world, pos.func_177984_a().func_177972_a(rightDir.func_176734_d()), state, FrameState.TOP_LEFT, facing);
                break;

            case FLOOR_TOP_LEFT:
                updateCompanion(world, pos.func_177972_a(rightDir), state, FrameState.FLOOR_TOP_RIGHT, facing);
                updateCompanion(world, pos.func_177972_a(back), state, FrameState.FLOOR_BOTTOM_LEFT, facing);
                updateCompanion(world, pos.func_177972_a(back).func_177972_a(rightDir), state, FrameState.FLOOR_BOTTOM_RIGHT, facing);
                break;
            case FLOOR_TOP_RIGHT:
                updateCompanion(world, pos.func_177972_a(rightDir.func_176734_d()), state, FrameState.FLOOR_TOP_LEFT, facing);
                updateCompanion(world, pos.func_177972_a(back), state, FrameState.FLOOR_BOTTOM_RIGHT, facing);
                updateCompanion(world, pos.func_177972_a(back).func_177972_a(rightDir.func_176734_d()), state, FrameState.FLOOR_BOTTOM_LEFT, facing);
                break;
            case FLOOR_BOTTOM_LEFT:
                updateCompanion(world, pos.func_177972_a(rightDir), state, FrameState.FLOOR_BOTTOM_RIGHT, facing);
                updateCompanion(world, pos.func_177972_a(forward), state, FrameState.FLOOR_TOP_LEFT, facing);
                updateCompanion(world, pos.func_177972_a(forward).func_177972_a(rightDir), state, FrameState.FLOOR_TOP_RIGHT, facing);
                break;
            case FLOOR_BOTTOM_RIGHT:
                updateCompanion(world, pos.func_177972_a(rightDir.func_176734_d()), state, FrameState.FLOOR_BOTTOM_LEFT, facing);
                updateCompanion(world, pos.func_177972_a(forward), state, FrameState.FLOOR_TOP_RIGHT, facing);
                updateCompanion(world, pos.func_177972_a(forward).func_177972_a(rightDir.func_176734_d()), state, FrameState.FLOOR_TOP_LEFT, facing);
                break;
            default:
                break;
        }
    }

    /** Sets the companion's frame state; a position without plywood gets a copy of the placed state. */
    private void updateCompanion(World world, BlockPos companionPos, BlockState placedState,
            FrameState newState, Direction facing) {
        BlockState existing = world.func_180495_p(companionPos);
        // Existing plywood keeps its other properties and only takes the new STATE and FACING.
        if (existing.func_177230_c() == this) {
            world.func_175656_a(companionPos, existing.func_206870_a(STATE, newState).func_206870_a(FACING, facing));
        } else {
            // Any other block at the position is replaced by a copy of the placed state, which is
            // how the fourth cell of a 2x2 appears; the placement rules checked such positions
            // with func_196953_a first.
            world.func_175656_a(companionPos, placedState.func_206870_a(STATE, newState).func_206870_a(FACING, facing));
        }
    }

    @Override
    public void func_176208_a(World world, BlockPos pos, BlockState state, PlayerEntity player) {
        Direction facing = state.func_177229_b(FACING);
        FrameState frameState = state.func_177229_b(STATE);
        Direction rightDir = facing.func_176746_e();

        // Neighbours are updated only when field_72995_K is false; the superclass call below runs
        // in every case.
        if (!world.field_72995_K) {
            switch (frameState) {
                case TOP:
                    // Breaking either half of a vertical pair returns the other half to SINGLE.
                    setFrameIfMatching(world, pos.func_177977_b(), FrameState.SINGLE);
                    break;
                case BOTTOM:
                    setFrameIfMatching(world, pos.func_177984_a(), FrameState.SINGLE);
                    break;

                case TOP_LEFT:
                case TOP_RIGHT:
                case BOTTOM_LEFT:
                case BOTTOM_RIGHT: {
                    boolean isTopRow = frameState == FrameState.TOP_LEFT || frameState == FrameState.TOP_RIGHT;
                    boolean isLeftColumn = frameState == FrameState.TOP_LEFT || frameState == FrameState.BOTTOM_LEFT;
                    // otherColumnDir points from the broken cell to the other column, toward
                    // rightDir for a left-column cell and away from it otherwise.
                    Direction otherColumnDir = isLeftColumn ? rightDir : rightDir.func_176734_d();
                    Direction vertCompanionDir = isTopRow ? Direction.DOWN : Direction.UP;
                    BlockPos sameColumnCompanion = pos.func_177972_a(vertCompanionDir);
                    BlockPos otherColumnSameRow = pos.func_177972_a(otherColumnDir);
                    BlockPos otherColumnOtherRow = sameColumnCompanion.func_177972_a(otherColumnDir);
                    // The broken cell's column partner becomes SINGLE, while the other column
                    // stays joined as a vertical pair; e.g. breaking TOP_LEFT leaves the cell
                    // below SINGLE, the one to its right TOP and the one diagonally below BOTTOM.
                    setFrameIfMatching(world, sameColumnCompanion, FrameState.SINGLE);
                    setFrameIfMatching(world, otherColumnSameRow, isTopRow ? FrameState.TOP : FrameState.BOTTOM);
                    setFrameIfMatching(world, otherColumnOtherRow, isTopRow ? FrameState.BOTTOM : FrameState.TOP);
                    break;
                }

                case FLOOR_TOP_LEFT:
                case FLOOR_TOP_RIGHT:
                case FLOOR_BOTTOM_LEFT:
                case FLOOR_BOTTOM_RIGHT: {
                    boolean isFloorTop = frameState == FrameState.FLOOR_TOP_LEFT || frameState == FrameState.FLOOR_TOP_RIGHT;
                    boolean isFloorLeft = frameState == FrameState.FLOOR_TOP_LEFT || frameState == FrameState.FLOOR_BOTTOM_LEFT;
                    Direction otherRowDir = isFloorTop ? facing.func_176734_d() : facing;
                    Direction otherColDir = isFloorLeft ? rightDir : rightDir.func_176734_d();
                    // A floor panel does not shrink to a smaller shape: all three remaining
                    // quadrants return to SINGLE.
                    setFrameIfMatching(world, pos.func_177972_a(otherColDir), FrameState.SINGLE);
                    setFrameIfMatching(world, pos.func_177972_a(otherRowDir), FrameState.SINGLE);
                    setFrameIfMatching(world, pos.func_177972_a(otherRowDir).func_177972_a(otherColDir), FrameState.SINGLE);
                    break;
                }
                default:
                    break;
            }
        }

        // The superclass runs after the neighbours are updated.
        super.func_176208_a(world, pos, state, player);
    }

    /** Sets the frame state of the plywood block at {@code pos} if it differs from {@code newFrame}. */
    private void setFrameIfMatching(World world, BlockPos pos, FrameState newFrame) {
        BlockState state = world.func_180495_p(pos);
        // Only plywood whose STATE differs is changed, so a neighbour already removed or already
        // in the target frame is left as it is; FACING is kept.
        if (state.func_177230_c() == this && state.func_177229_b(STATE) != newFrame) {
            world.func_180501_a(pos, state.func_206870_a(STATE, newFrame), 3);
        }
    }
}
