/*
 * Defines a frame block that can stand alone or, under sneak placement, join neighbours into a
 * vertical 1x2 pair or a 2x2 square on a wall, floor or ceiling, with each block's role held in
 * the STATE property. The placement-state method reads the frame the player clicked and picks the
 * new block's role. The after-placement hook then writes the matching roles into the neighbouring
 * cells, and the pre-break hook resets those cells to SINGLE. relativeLocal turns right/up steps
 * in the frame's plane into world positions for all three steps, and swapCeilingState lets each of
 * them reason about ceilings as if they were floors.
 */
package org.caldavo.apertureprops.block;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.AttachFace;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.util.SneakPlacement;

public class AdvancedFrameBlock extends Block {
    /**
     * FACING and FACE give the plane and rotation of the frame; relativeLocal and calculateShape
     * both read them to place companions and orient the outline.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.field_208157_J;
    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.field_208158_K;
    /**
     * STATE records which cell of a 1x2 or 2x2 group this block is, stored through FrameState's
     * string names.
     */
    public static final EnumProperty<FrameState> STATE = EnumProperty.func_177709_a("state", FrameState.class);

    /**
     * Registers a lone wall frame facing north as the default state.
     */
    public AdvancedFrameBlock(AbstractBlock.Properties properties) {
        super(properties);
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(FACE, AttachFace.WALL)
                .func_206870_a(STATE, FrameState.SINGLE));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Each property read or set elsewhere in this class has to be listed here, or the block
        // state cannot hold it.
        builder.func_206894_a(FACING, FACE, STATE);
    }

    /**
     * TOP and BOTTOM form a 1x2 column, and the four plain corner values form a 2x2 square. The
     * FLOOR_ values reach the default branches of the switches below: a four-bar outline and no
     * companion writes.
     */
    public enum FrameState implements IStringSerializable {
        SINGLE("single"),

        TOP("top"),
        BOTTOM("bottom"),

        TOP_LEFT("top_left"),
        TOP_RIGHT("top_right"),
        BOTTOM_LEFT("bottom_left"),
        BOTTOM_RIGHT("bottom_right"),

        FLOOR_TOP_LEFT("floor_top_left"),
        FLOOR_TOP_RIGHT("floor_top_right"),
        FLOOR_BOTTOM_LEFT("floor_bottom_left"),
        FLOOR_BOTTOM_RIGHT("floor_bottom_right");

        private final String name;
        FrameState(String name) { this.name = name; }
        /**
         * Returns the lowercase name given to the constant, which is the text written for STATE.
         */
        public String func_176610_l() { return this.name; }
    }

    /**
     * Mirrors a role top-to-bottom for ceiling frames, e.g. TOP_LEFT becomes BOTTOM_LEFT.
     * Left/right, SINGLE and the FLOOR_ values are unchanged. It is its own inverse, so the same
     * call turns a stored ceiling role into a logical one and a logical result back into the
     * stored form.
     */
    private FrameState swapCeilingState(FrameState state) {
        switch (state) {
            case TOP: return FrameState.BOTTOM;
            case BOTTOM: return FrameState.TOP;
            case TOP_LEFT: return FrameState.BOTTOM_LEFT;
            case BOTTOM_LEFT: return FrameState.TOP_LEFT;
            case TOP_RIGHT: return FrameState.BOTTOM_RIGHT;
            case BOTTOM_RIGHT: return FrameState.TOP_RIGHT;
            default: return state;
        }
    }

    /**
     * Moves origin right steps along the frame's right direction and up steps along its up
     * direction. On a wall, up is world up and right derives from facing. On floor and ceiling,
     * both come from the table below: facing NORTH with right 1 and up -1 gives one block east and
     * one block north. A facing of UP or DOWN on floor or ceiling keeps EAST and UP.
     */
    private BlockPos relativeLocal(BlockPos origin, Direction facing, AttachFace face, int right, int up) {
        Direction rightDir = Direction.EAST;
        Direction upDir = Direction.UP;
        if (face == AttachFace.WALL) {
            rightDir = facing.func_176746_e(); upDir = Direction.UP;
        } else if (face == AttachFace.FLOOR || face == AttachFace.CEILING) {
            switch (facing) {
                case NORTH: rightDir = Direction.EAST;  upDir = Direction.SOUTH; break;
                case SOUTH: rightDir = Direction.WEST;  upDir = Direction.NORTH; break;
                case WEST:  rightDir = Direction.NORTH; upDir = Direction.EAST;  break;
                case EAST:  rightDir = Direction.SOUTH; upDir = Direction.WEST;  break;
                default: break;
            }
        }
        BlockPos result = origin;
        // The offset call takes a positive distance, so a negative count is negated and sent along
        // the reverse direction; a zero count leaves that axis untouched.
        if (right > 0)      result = result.func_177967_a(rightDir, right);
        else if (right < 0) result = result.func_177967_a(rightDir.func_176734_d(), -right);
        if (up > 0)         result = result.func_177967_a(upDir, up);
        else if (up < 0)    result = result.func_177967_a(upDir.func_176734_d(), -up);
        return result;
    }

    /**
     * Chooses the state for the block being placed. If the clicked block is not this frame, or
     * there is no player, the result is a SINGLE frame oriented from the look direction. If it is
     * this frame, the new block adopts that frame's face and facing and, under sneak placement,
     * may become part of a 1x2 or 2x2 group. Returning null cancels the placement.
     */
    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        World world = context.func_195991_k();
        Direction clickedFace = context.func_196000_l();
        // The clicked block sits one step back from the placement position, against the clicked
        // face.
        BlockPos clickedOnPos = context.func_195995_a().func_177972_a(clickedFace.func_176734_d());
        BlockState clickedBlockState = world.func_180495_p(clickedOnPos);
        PlayerEntity player = context.func_195999_j();

        AttachFace face;
        Direction facing;
        Direction lookDir = context.func_196010_d();

        // Looking down gives a floor frame and looking up gives a ceiling frame; both take the
        // reverse of context.func_195992_f() as facing. Any other look gives a wall frame facing
        // against the look direction.
        if (lookDir == Direction.DOWN) {
            face = AttachFace.FLOOR;
            facing = context.func_195992_f().func_176734_d();
        } else if (lookDir == Direction.UP) {
            face = AttachFace.CEILING;
            facing = context.func_195992_f().func_176734_d();
        } else {
            face = AttachFace.WALL;
            facing = lookDir.func_176734_d();
        }

        // Extending an existing frame: from here on, the clicked frame's face and facing replace
        // those computed above.
        if (clickedBlockState.func_177230_c() == this && player != null) {
            AttachFace targetFace = clickedBlockState.func_177229_b(FACE);
            BlockPos currentPlacementPos = context.func_195995_a();

            // Returns null, cancelling placement, when the block at the target position fails
            // func_196953_a for this context.
            if (!world.func_180495_p(currentPlacementPos).func_196953_a(context)) return null;

            Direction defaultFacing = clickedBlockState.func_177229_b(FACING);
            FrameState clickedFrameState = clickedBlockState.func_177229_b(STATE);

            // Ceiling roles are mirrored so the checks below can treat TOP as the upper cell, as
            // on a floor or wall.
            if (targetFace == AttachFace.CEILING) {
                clickedFrameState = swapCeilingState(clickedFrameState);
            }

            if (SneakPlacement.isActive(player)) {

                // Turning a 1x2 column into a 2x2 square has three conditions. The new block must
                // sit directly left or right of the clicked cell. The column's other cell (below a
                // TOP, above a BOTTOM) must still be a frame on the same face. The diagonal cell
                // that completes the square must pass func_196953_a. On a wall, the partner only
                // needs the same facing axis, so an opposite-facing frame also qualifies. If any
                // test fails, control drops to the 1x2 and SINGLE paths below.
                if ((clickedFrameState == FrameState.TOP || clickedFrameState == FrameState.BOTTOM)
                        && (targetFace == AttachFace.WALL || clickedFace.func_176740_k().func_176722_c())) {

                    BlockPos checkLeft  = relativeLocal(clickedOnPos, defaultFacing, targetFace, -1, 0);
                    BlockPos checkRight = relativeLocal(clickedOnPos, defaultFacing, targetFace, 1,  0);
                    boolean isTop = clickedFrameState == FrameState.TOP;

                    // Example: the clicked cell is TOP and the new block lands to its left. The
                    // new block becomes TOP_LEFT, and the after-placement hook then turns the
                    // clicked cell into TOP_RIGHT, the cell below it into BOTTOM_RIGHT, and the
                    // cell below the new block into BOTTOM_LEFT.
                    if (currentPlacementPos.equals(checkLeft)) {
                        BlockPos verticalCompanion = relativeLocal(clickedOnPos, defaultFacing, targetFace, 0, isTop ? -1 : 1);
                        BlockPos diagonalCompanion = relativeLocal(clickedOnPos, defaultFacing, targetFace, -1, isTop ? -1 : 1);
                        BlockState vertState = world.func_180495_p(verticalCompanion);
                        if (vertState.func_177230_c() == this
                                && vertState.func_177229_b(FACE) == targetFace
                                && (targetFace != AttachFace.WALL || vertState.func_177229_b(FACING).func_176740_k() == defaultFacing.func_176740_k())
                                && world.func_180495_p(diagonalCompanion).func_196953_a(context)) {
                            FrameState resultState = isTop ? FrameState.TOP_LEFT : FrameState.BOTTOM_LEFT;
                            // The result is mirrored back because STATE is stored in ceiling form
                            // on ceilings.
                            if (targetFace == AttachFace.CEILING) resultState = swapCeilingState(resultState);
                            return func_176223_P().func_206870_a(FACING, defaultFacing).func_206870_a(FACE, targetFace).func_206870_a(STATE, resultState);
                        }
                    } else if (currentPlacementPos.equals(checkRight)) {
                        BlockPos verticalCompanion = relativeLocal(clickedOnPos, defaultFacing, targetFace, 0, isTop ? -1 : 1);
                        BlockPos diagonalCompanion = relativeLocal(clickedOnPos, defaultFacing, targetFace, 1, isTop ? -1 : 1);
                        BlockState vertState = world.func_180495_p(verticalCompanion);
                        if (vertState.func_177230_c() == this
                                && vertState.func_177229_b(FACE) == targetFace
                                && (targetFace != AttachFace.WALL || vertState.func_177229_b(FACING).func_176740_k() == defaultFacing.func_176740_k())
                                && world.func_180495_p(diagonalCompanion).func_196953_a(context)) {
                            FrameState resultState = isTop ? FrameState.TOP_RIGHT : FrameState.BOTTOM_RIGHT;
                            if (targetFace == AttachFace.CEILING) resultState = swapCeilingState(resultState);
                            return func_176223_P().func_206870_a(FACING, defaultFacing).func_206870_a(FACE, targetFace).func_206870_a(STATE, resultState);
                        }
                    }
                }

                // On floor/ceiling, orient the 1x2 pair along the clicked side when it crosses the current facing's axis
                Direction active1x2Facing = defaultFacing;
                if ((targetFace == AttachFace.FLOOR || targetFace == AttachFace.CEILING)
                        && !clickedFace.func_176740_k().func_200128_b()
                        && clickedFace.func_176740_k() != defaultFacing.func_176740_k()) {
                    // Example: a NORTH-facing floor frame clicked on its east side uses EAST. For
                    // EAST, relativeLocal's up is WEST, so the new block east of it is the pair's
                    // bottom cell.
                    active1x2Facing = clickedFace;
                }

                // A lone frame grows into a 1x2 pair when the new block sits at the cell above or
                // below it in the chosen orientation. The new block takes that role, and the
                // after-placement hook writes the opposite role into the clicked frame, which also
                // picks up active1x2Facing.
                if (clickedFrameState == FrameState.SINGLE) {
                    BlockPos checkTop    = relativeLocal(clickedOnPos, active1x2Facing, targetFace, 0,  1);
                    BlockPos checkBottom = relativeLocal(clickedOnPos, active1x2Facing, targetFace, 0, -1);
                    if (currentPlacementPos.equals(checkTop)) {
                        FrameState resultState = targetFace == AttachFace.CEILING ? swapCeilingState(FrameState.TOP) : FrameState.TOP;
                        return func_176223_P().func_206870_a(FACING, active1x2Facing).func_206870_a(FACE, targetFace).func_206870_a(STATE, resultState);
                    } else if (currentPlacementPos.equals(checkBottom)) {
                        FrameState resultState = targetFace == AttachFace.CEILING ? swapCeilingState(FrameState.BOTTOM) : FrameState.BOTTOM;
                        return func_176223_P().func_206870_a(FACING, active1x2Facing).func_206870_a(FACE, targetFace).func_206870_a(STATE, resultState);
                    }

                    // Floor corner check
                    if (targetFace == AttachFace.FLOOR && clickedFace.func_176740_k().func_176722_c()) {
                        Direction forward = clickedFace;
                        Direction rightDir = forward.func_176746_e();

                        boolean canRight = isSingle(world, clickedOnPos.func_177972_a(rightDir), targetFace)
                                && world.func_180495_p(currentPlacementPos.func_177972_a(rightDir)).func_196953_a(context);
                        boolean canLeft  = isSingle(world, clickedOnPos.func_177972_a(rightDir.func_176734_d()), targetFace)
                                && world.func_180495_p(currentPlacementPos.func_177972_a(rightDir.func_176734_d())).func_196953_a(context);

                        if (canRight || canLeft) {
                            // Pick the side toward where the player clicked
                            boolean useRight = canRight && (!canLeft || clickedTowardPositive(context, rightDir));
                            // With facing set to the click direction, the floor table makes the
                            // clicked frame the new block's up neighbour. The new block is
                            // BOTTOM_LEFT when the rightDir side is used and BOTTOM_RIGHT
                            // otherwise, and the after-placement hook fills the other three cells.
                            FrameState placed = useRight ? FrameState.BOTTOM_LEFT : FrameState.BOTTOM_RIGHT;
                            return func_176223_P().func_206870_a(FACING, forward).func_206870_a(FACE, targetFace).func_206870_a(STATE, placed);
                        }
                    }
                }
            }

            // Any case not returned above, sneaking or not, yields a lone frame copying the
            // clicked frame's orientation.
            return func_176223_P().func_206870_a(FACING, defaultFacing).func_206870_a(FACE, targetFace).func_206870_a(STATE, FrameState.SINGLE);
        }

        // The clicked block is not this frame, or there is no player.
        return func_176223_P().func_206870_a(FACING, facing).func_206870_a(FACE, face).func_206870_a(STATE, FrameState.SINGLE);
    }

    /**
     * After placement, writes the companion cells implied by the new block's role, using the
     * placed state with only STATE and FACING changed, so the companions share its face. Nothing
     * is written when world.field_72995_K is set, or for SINGLE and FLOOR_ roles. Whatever
     * occupied the target cells is replaced by these writes.
     */
    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.func_180633_a(world, pos, state, placer, stack);
        if (world.field_72995_K) return;

        Direction facing = state.func_177229_b(FACING);
        AttachFace face = state.func_177229_b(FACE);
        FrameState frameState = state.func_177229_b(STATE);

        // Works in logical roles: a stored ceiling role is mirrored here, and the companion values
        // below are mirrored back before storing. On a ceiling, a stored BOTTOM is logically TOP,
        // so the cell below is written with bottomStateValue, which is stored as TOP.
        if (face == AttachFace.CEILING) frameState = swapCeilingState(frameState);

        FrameState topStateValue         = face == AttachFace.CEILING ? swapCeilingState(FrameState.TOP)         : FrameState.TOP;
        FrameState bottomStateValue      = face == AttachFace.CEILING ? swapCeilingState(FrameState.BOTTOM)      : FrameState.BOTTOM;
        FrameState topLeftValue          = face == AttachFace.CEILING ? swapCeilingState(FrameState.TOP_LEFT)    : FrameState.TOP_LEFT;
        FrameState topRightValue         = face == AttachFace.CEILING ? swapCeilingState(FrameState.TOP_RIGHT)   : FrameState.TOP_RIGHT;
        FrameState bottomLeftValue       = face == AttachFace.CEILING ? swapCeilingState(FrameState.BOTTOM_LEFT) : FrameState.BOTTOM_LEFT;
        FrameState bottomRightValue      = face == AttachFace.CEILING ? swapCeilingState(FrameState.BOTTOM_RIGHT): FrameState.BOTTOM_RIGHT;

        // A 1x2 cell writes its one partner. A corner writes the three cells that complete its
        // square, with offsets pointing away from its own corner, e.g. TOP_LEFT goes right, down
        // and diagonally right-down.
        switch (frameState) {
            case TOP:
                world.func_175656_a(relativeLocal(pos, facing, face, 0, -1), state.func_206870_a(STATE, bottomStateValue).func_206870_a(FACING, facing));
                break;
            case BOTTOM:
                world.func_175656_a(relativeLocal(pos, facing, face, 0, 1), state.func_206870_a(STATE, topStateValue).func_206870_a(FACING, facing));
                break;
            case TOP_LEFT:
                world.func_175656_a(relativeLocal(pos, facing, face, 1,  0), state.func_206870_a(STATE, topRightValue).func_206870_a(FACING, facing));
                world.func_175656_a(relativeLocal(pos, facing, face, 0, -1), state.func_206870_a(STATE, bottomLeftValue).func_206870_a(FACING, facing));
                world.func_175656_a(relativeLocal(pos, facing, face, 1, -1), state.func_206870_a(STATE, bottomRightValue).func_206870_a(FACING, facing));
                break;
            case BOTTOM_LEFT:
                world.func_175656_a(relativeLocal(pos, facing, face, 1,  0), state.func_206870_a(STATE, bottomRightValue).func_206870_a(FACING, facing));
                world.func_175656_a(relativeLocal(pos, facing, face, 0,  1), state.func_206870_a(STATE, topLeftValue).func_206870_a(FACING, facing));
                world.func_175656_a(relativeLocal(pos, facing, face, 1,  1), state.func_206870_a(STATE, topRightValue).func_206870_a(FACING, facing));
                break;
            case TOP_RIGHT:
                world.func_175656_a(relativeLocal(pos, facing, face, -1,  0), state.func_206870_a(STATE, topLeftValue).func_206870_a(FACING, facing));
                world.func_175656_a(relativeLocal(pos, facing, face,  0, -1), state.func_206870_a(STATE, bottomRightValue).func_206870_a(FACING, facing));
                world.func_175656_a(relativeLocal(pos, facing, face, -1, -1), state.func_206870_a(STATE, bottomLeftValue).func_206870_a(FACING, facing));
                break;
            case BOTTOM_RIGHT:
                world.func_175656_a(relativeLocal(pos, facing, face, -1,  0), state.func_206870_a(STATE, bottomLeftValue).func_206870_a(FACING, facing));
                world.func_175656_a(relativeLocal(pos, facing, face,  0,  1), state.func_206870_a(STATE, topRightValue).func_206870_a(FACING, facing));
                world.func_175656_a(relativeLocal(pos, facing, face, -1,  1), state.func_206870_a(STATE, topLeftValue).func_206870_a(FACING, facing));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the outline for a frame. While the player holds any of the three frame items, it is a
     * full-face slab, so any part of the cell can be targeted. Otherwise it is one-pixel bars
     * along just the edges that are outer edges of the group, so a pair or square outlines as one
     * large frame.
     */
    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        Direction facing = state.func_177229_b(FACING);
        AttachFace face = state.func_177229_b(FACE);
        FrameState frameState = state.func_177229_b(STATE);

        // When holding any AdvancedFrame variant, show the full block outline for easy targeting
        if (context.getEntity() instanceof PlayerEntity) {
            PlayerEntity p = (PlayerEntity) context.getEntity();
            Item mainHand = p.func_184614_ca().func_77973_b();
            Item offHand  = p.func_184592_cb().func_77973_b();
            boolean holdsValidFrame =
                    mainHand == ModBlocks.ADVANCED_FRAME.get().func_199767_j()
                 || mainHand == ModBlocks.BARRED_ADVANCED_FRAME.get().func_199767_j()
                 || mainHand == ModBlocks.INSULATED_ADVANCED_FRAME.get().func_199767_j()
                 || offHand  == ModBlocks.ADVANCED_FRAME.get().func_199767_j()
                 || offHand  == ModBlocks.BARRED_ADVANCED_FRAME.get().func_199767_j()
                 || offHand  == ModBlocks.INSULATED_ADVANCED_FRAME.get().func_199767_j();
            if (holdsValidFrame) {
                // The slab covers the whole face and spans pixels 13 to 16 in depth, i.e. 3/16 of
                // a block thick.
                return calculateShape(face, facing, 0, 0, 13, 16, 16, 16);
            }
        }

        // Each bar is one pixel wide along one edge and uses the same 13 to 16 depth as the slab.
        VoxelShape leftBar   = calculateShape(face, facing,  0, 0, 13,  1, 16, 16);
        VoxelShape rightBar  = calculateShape(face, facing, 15, 0, 13, 16, 16, 16);
        VoxelShape bottomBar = calculateShape(face, facing,  0, 0, 13, 16,  1, 16);
        VoxelShape topBar    = calculateShape(face, facing,  0, 15, 13, 16, 16, 16);

        switch (frameState) {
            // Bars on inner edges of a group are dropped: a TOP cell keeps its sides and top, and
            // a corner keeps just its two outer sides. SINGLE and the FLOOR_ values get all four
            // bars.
            case TOP:          return VoxelShapes.func_216384_a(leftBar, rightBar, topBar);
            case BOTTOM:       return VoxelShapes.func_216384_a(leftBar, rightBar, bottomBar);
            case TOP_LEFT:     return VoxelShapes.func_197872_a(leftBar, topBar);
            case BOTTOM_LEFT:  return VoxelShapes.func_197872_a(leftBar, bottomBar);
            case TOP_RIGHT:    return VoxelShapes.func_197872_a(rightBar, topBar);
            case BOTTOM_RIGHT: return VoxelShapes.func_197872_a(rightBar, bottomBar);
            default:           return VoxelShapes.func_216384_a(leftBar, rightBar, bottomBar, topBar);
        }
    }

    /**
     * Converts a wall-space pixel box to block fractions, lays it onto the floor or ceiling, then
     * turns it about the vertical axis by facing. Example on the floor: z 13..16 becomes y
     * 0..0.1875 and y 0..16 becomes z 0..1. On the ceiling, z 13..16 becomes y 0.8125..1
     * and y 0..16 becomes z 1..0.
     */
    private VoxelShape calculateShape(AttachFace face, Direction facing, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        double x1 = minX / 16.0;
        double y1 = minY / 16.0;
        double z1 = minZ / 16.0;
        double x2 = maxX / 16.0;
        double y2 = maxY / 16.0;
        double z2 = maxZ / 16.0;

        double rX1, rY1, rZ1, rX2, rY2, rZ2;

        if (face == AttachFace.WALL) {
            rX1 = x1; rY1 = y1; rZ1 = z1;
            rX2 = x2; rY2 = y2; rZ2 = z2;
        } else if (face == AttachFace.FLOOR) {
            rX1 = x1;
            rY1 = 1.0 - z2;
            rZ1 = y1;
            rX2 = x2;
            rY2 = 1.0 - z1;
            rZ2 = y2;
        } else {
            rX1 = x1;
            rY1 = z1;
            rZ1 = 1.0 - y2;
            rX2 = x2;
            rY2 = z2;
            rZ2 = 1.0 - y1;
        }

        // Rotates the laid-out box about the block's vertical centre. A wall left bar (x
        // 0..0.0625, z 0.8125..1) facing EAST becomes x 0..0.1875, z 0..0.0625. NORTH, UP and DOWN
        // keep the box unrotated.
        switch (facing) {
            case SOUTH: return VoxelShapes.func_197873_a(1.0 - rX2, rY1, 1.0 - rZ2, 1.0 - rX1, rY2, 1.0 - rZ1);
            case WEST:  return VoxelShapes.func_197873_a(rZ1, rY1, 1.0 - rX2, rZ2, rY2, 1.0 - rX1);
            case EAST:  return VoxelShapes.func_197873_a(1.0 - rZ2, rY1, rX1, 1.0 - rZ1, rY2, rX2);
            default:    return VoxelShapes.func_197873_a(rX1, rY1, rZ1, rX2, rY2, rZ2);
        }
    }

    /**
     * Before a player breaks the block, resets each companion of its group to SINGLE, unless
     * world.field_72995_K is set. The rest of a pair or square is left as lone frames rather than
     * removed. The companions are found with the same offsets the after-placement hook used, and
     * super is called afterwards in every case.
     */
    @Override
    public void func_176208_a(World world, BlockPos pos, BlockState state, PlayerEntity player) {
        Direction facing = state.func_177229_b(FACING);
        AttachFace face = state.func_177229_b(FACE);
        FrameState frameState = state.func_177229_b(STATE);

        // Same mirroring as in the after-placement hook, so the offsets reach the cells it wrote.
        if (face == AttachFace.CEILING) {
            frameState = swapCeilingState(frameState);
        }

        if (!world.field_72995_K) {
            switch (frameState) {
                case TOP:
                    resetIfMatching(world, relativeLocal(pos, facing, face, 0, -1), facing, face);
                    break;
                case BOTTOM:
                    resetIfMatching(world, relativeLocal(pos, facing, face, 0, 1), facing, face);
                    break;
                case TOP_LEFT:
                    resetIfMatching(world, relativeLocal(pos, facing, face, 1, 0), facing, face);
                    resetIfMatching(world, relativeLocal(pos, facing, face, 0, -1), facing, face);
                    resetIfMatching(world, relativeLocal(pos, facing, face, 1, -1), facing, face);
                    break;
                case BOTTOM_LEFT:
                    resetIfMatching(world, relativeLocal(pos, facing, face, 1, 0), facing, face);
                    resetIfMatching(world, relativeLocal(pos, facing, face, 0, 1), facing, face);
                    resetIfMatching(world, relativeLocal(pos, facing, face, 1, 1), facing, face);
                    break;
                case TOP_RIGHT:
                    resetIfMatching(world, relativeLocal(pos, facing, face, -1, 0), facing, face);
                    resetIfMatching(world, relativeLocal(pos, facing, face, 0, -1), facing, face);
                    resetIfMatching(world, relativeLocal(pos, facing, face, -1, -1), facing, face);
                    break;
                case BOTTOM_RIGHT:
                    resetIfMatching(world, relativeLocal(pos, facing, face, -1, 0), facing, face);
                    resetIfMatching(world, relativeLocal(pos, facing, face, 0, 1), facing, face);
                    resetIfMatching(world, relativeLocal(pos, facing, face, -1, 1), facing, face);
                    break;
                default: break;
            }
        }
        super.func_176208_a(world, pos, state, player);
    }

    /**
     * Resets a cell only if it is still this frame, on the same face, not already SINGLE, and (on
     * walls) on the same facing axis. Other blocks and frames on another face are left as they
     * are. Only STATE changes, so the cell keeps its facing and face.
     */
    private void resetIfMatching(World world, BlockPos pos, Direction facing, AttachFace face) {
        BlockState state = world.func_180495_p(pos);
        if (state.func_177230_c() == this
                && (face != AttachFace.WALL || state.func_177229_b(FACING).func_176740_k() == facing.func_176740_k())
                && state.func_177229_b(FACE) == face
                && state.func_177229_b(STATE) != FrameState.SINGLE) {
            world.func_180501_a(pos, state.func_206870_a(STATE, FrameState.SINGLE), 3);
        }
    }

    /**
     * True for a frame on the given face in the SINGLE role; facing is not compared.
     */
    private boolean isSingle(World world, BlockPos pos, AttachFace face) {
        BlockState state = world.func_180495_p(pos);
        return state.func_177230_c() == this
                && state.func_177229_b(FACE) == face
                && state.func_177229_b(STATE) == FrameState.SINGLE;
    }

    /**
     * Tells whether the hit vector lies in the half of the placement cell that dir points toward,
     * measured along dir's axis. Example: dir points to negative X and the hit is at fraction 0.3,
     * giving false == false, so true. A fraction of exactly 0.5 counts as the negative half.
     */
    private static boolean clickedTowardPositive(BlockItemUseContext context, Direction dir) {
        Vector3d hit = context.func_221532_j();
        BlockPos pos = context.func_195995_a();
        double frac;
        if (dir.func_176740_k() == Direction.Axis.X) {
            frac = hit.field_72450_a - pos.func_177958_n();
        } else { // horizontal dir on the Z axis
            frac = hit.field_72449_c - pos.func_177952_p();
        }
        return (frac > 0.5) == (dir.func_176743_c() == Direction.AxisDirection.POSITIVE);
    }
}
