/*
 * Places up to four thin railing panels, one along each horizontal edge of a block, and shapes
 * them into flat runs, corners and stairs by reading nearby railings. Placement and neighbour
 * updates go through updateRailingState, which classifies each railed edge with getRailTypeForFace
 * and records which edges are stairs in STAIR_MASK. Selection and collision shapes are not stored
 * in the state. Each query packs the per-edge types and outer corner flags into an integer key,
 * then builds, or reuses from a shared static cache, the union of the matching panel, slope and
 * corner boxes. When placed, the block also refreshes railings one level up or down nearby, whose
 * stair classification depends on it.
 */
package org.caldavo.apertureprops.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.particle.DiggingParticle;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.IntegerProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class RailingBlock extends Block {

    /**
     * Each flag marks a rail along that edge of the block; several may be set at once, so one
     * block can hold a corner or a full ring.
     */
    public static final BooleanProperty NORTH = BlockStateProperties.field_208151_D;
    public static final BooleanProperty EAST = BlockStateProperties.field_208152_E;
    public static final BooleanProperty SOUTH = BlockStateProperties.field_208153_F;
    public static final BooleanProperty WEST = BlockStateProperties.field_208154_G;
    /**
     * Four bits, one per edge as given by maskBit (north 1, east 2, south 4, west 8), set when
     * that edge's rail counts as any stair type; e.g. stairs on north and west give 9.
     */
    public static final IntegerProperty STAIR_MASK = IntegerProperty.func_177719_a("stair_mask", 0, 15);

    /**
     * Selection panels: 2 pixels thick and one block tall, hugging each edge.
     */
    protected static final VoxelShape N_AABB = func_208617_a(0, 0, 0, 16, 16, 2);
    protected static final VoxelShape S_AABB = func_208617_a(0, 0, 14, 16, 16, 16);
    protected static final VoxelShape W_AABB = func_208617_a(0, 0, 0, 2, 16, 16);
    protected static final VoxelShape E_AABB = func_208617_a(14, 0, 0, 16, 16, 16);

    /**
     * Collision panels: 1 pixel thick but 24 pixels, one and a half blocks, tall.
     */
    protected static final VoxelShape C_N_AABB = func_208617_a(0, 0, 0, 16, 24, 1);
    protected static final VoxelShape C_S_AABB = func_208617_a(0, 0, 15, 16, 24, 16);
    protected static final VoxelShape C_W_AABB = func_208617_a(0, 0, 0, 1, 24, 16);
    protected static final VoxelShape C_E_AABB = func_208617_a(15, 0, 0, 16, 24, 16);

    /**
     * Index 0 holds the slope for the non-clockwise stair types, index 1 for the clockwise (right)
     * types; filled once in the static block.
     */
    private static final VoxelShape[] NORTH_STAIR_SELECTION = new VoxelShape[2];
    private static final VoxelShape[] NORTH_STAIR_COLLISION = new VoxelShape[2];
    private static final VoxelShape[] EAST_STAIR_SELECTION = new VoxelShape[2];
    private static final VoxelShape[] EAST_STAIR_COLLISION = new VoxelShape[2];
    private static final VoxelShape[] SOUTH_STAIR_SELECTION = new VoxelShape[2];
    private static final VoxelShape[] SOUTH_STAIR_COLLISION = new VoxelShape[2];
    private static final VoxelShape[] WEST_STAIR_SELECTION = new VoxelShape[2];
    private static final VoxelShape[] WEST_STAIR_COLLISION = new VoxelShape[2];
    /**
     * Keyed by getShapeKey's packed value; the two maps are separate because one key yields
     * different selection and collision shapes.
     */
    private static final Map<Integer, VoxelShape> SELECTION_SHAPE_CACHE = new ConcurrentHashMap<>();
    private static final Map<Integer, VoxelShape> COLLISION_SHAPE_CACHE = new ConcurrentHashMap<>();
    /**
     * Five bits hold ordinals 0 to 31, enough for the 22 RailType values; more than 32 values
     * would spill into the next edge's bits.
     */
    private static final int BITS_PER_RAIL_TYPE = 5;
    /**
     * Four edges times five bits fill bits 0-19, so corner flags start right after them.
     */
    private static final int OUTER_CORNER_BITS_OFFSET = 20;

    static {
        for (int mask = 0; mask <= 1; mask++) {
            boolean right = mask == 1;
            NORTH_STAIR_SELECTION[mask] = calculateStairShape(Direction.NORTH, right, 16, 2);
            EAST_STAIR_SELECTION[mask] = calculateStairShape(Direction.EAST, right, 16, 2);
            SOUTH_STAIR_SELECTION[mask] = calculateStairShape(Direction.SOUTH, right, 16, 2);
            WEST_STAIR_SELECTION[mask] = calculateStairShape(Direction.WEST, right, 16, 2);
            NORTH_STAIR_COLLISION[mask] = calculateStairShape(Direction.NORTH, right, 24, 1);
            EAST_STAIR_COLLISION[mask] = calculateStairShape(Direction.EAST, right, 24, 1);
            SOUTH_STAIR_COLLISION[mask] = calculateStairShape(Direction.SOUTH, right, 24, 1);
            WEST_STAIR_COLLISION[mask] = calculateStairShape(Direction.WEST, right, 24, 1);
        }
    }

    public RailingBlock(AbstractBlock.Properties properties) {
        super(properties);
        // Default state has no rails and an empty stair mask; placement always turns on the
        // clicked edge.
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(NORTH, false)
                .func_206870_a(EAST, false)
                .func_206870_a(SOUTH, false)
                .func_206870_a(WEST, false)
                .func_206870_a(STAIR_MASK, 0));
    }

    /**
     * getShapeKey stores ordinal(), so the count of constants must stay within BITS_PER_RAIL_TYPE
     * bits. Each constant also carries a model name string.
     */
    public enum RailType {
        NONE("none"),
        SINGLE("single"),
        LEFT("left"),
        RIGHT("right"),
        MIDDLE("middle"),
        STAIR_LEFT("stair_left"),
        STAIR_RIGHT("stair_right"),
        STAIR_START_LEFT("stair_start_left"),
        STAIR_START_RIGHT("stair_start_right"),
        STAIR_END_LEFT("stair_end_left"),
        STAIR_END_RIGHT("stair_end_right"),
        STAIR_END_EDGE_LEFT("stair_end_edge_left"),
        STAIR_END_EDGE_RIGHT("stair_end_edge_right"),
        INNER_LEFT("inner_left"),
        INNER_RIGHT("inner_right"),
        INNER_MIDDLE_LEFT("inner_middle_left"),
        INNER_MIDDLE_RIGHT("inner_middle_right"),
        INNER_MIDDLE_BOTH("inner_middle_both"),
        OUTER_CORNER_LEFT("outer_corner_left"),
        OUTER_CORNER_RIGHT("outer_corner_right"),
        STAIR_DESCENDING_LEFT("stair_descending_left"),
        STAIR_DESCENDING_RIGHT("stair_descending_right");

        private final String modelName;

        RailType(String modelName) {
            this.modelName = modelName;
        }

        public String getModelName() {
            return this.modelName;
        }
    }

    // Builds a sloped rail out of 16 one-pixel-wide slices, each shifted one pixel vertically.
    private static VoxelShape calculateStairShape(Direction dir, boolean stairClockwise, int height, int thickness) {
        // Example for NORTH, not clockwise, height 16, thickness 2: slice 3 spans x 3 to 4, y -3
        // to 13, z 0 to 2, so the top edge falls from 16 at x 0 to 1 at x 15. Clockwise runs the
        // other way, from y -15 at slice 0 up to 0 at slice 15. Slices reach below the block
        // floor.
        VoxelShape[] shapes = new VoxelShape[16];
        for (int i = 0; i < 16; i++) {
            int y1 = stairClockwise ? -15 + i : -i;
            switch (dir) {
                case NORTH:
                    shapes[i] = func_208617_a(i, y1, 0, i+1, y1 + height, thickness);
                    break;
                case SOUTH:
                    shapes[i] = func_208617_a(15 - i, y1, 16 - thickness, 16 - i, y1 + height, 16);
                    break;
                case WEST:
                    shapes[i] = func_208617_a(0, y1, 15 - i, thickness, y1 + height, 16 - i);
                    break;
                case EAST:
                    shapes[i] = func_208617_a(16 - thickness, y1, i, 16, y1 + height, i+1);
                    break;
                default:
                    shapes[i] = VoxelShapes.func_197880_a();
            }
        }
        return combineRange(shapes, 0, 16);
    }

    /**
     * Unions the half-open range [start, end) by splitting it in two and uniting the halves, so 16
     * slices merge in four levels rather than one long chain; an empty range gives the empty
     * shape.
     */
    private static VoxelShape combineRange(VoxelShape[] shapes, int start, int end) {
        if (start >= end) {
            return VoxelShapes.func_197880_a();
        }
        if (end - start == 1) {
            return shapes[start];
        }
        int mid = (start + end) / 2;
        return VoxelShapes.func_197872_a(
            combineRange(shapes, start, mid),
            combineRange(shapes, mid, end)
        );
    }

    /**
     * NONE gives nothing. Sloped types other than the bottom ends pick the precomputed slope by
     * face and direction. Bottom stair ends and all flat types fall back to the straight panel.
     */
    private VoxelShape getShapeForFace(RailType type, Direction face, boolean collision) {
        if (type == RailType.NONE) {
            return VoxelShapes.func_197880_a();
        }
        if (isStairType(type) && !isBottomStairEnd(type)) {
            // Right-hand types, including STAIR_DESCENDING_RIGHT, use the clockwise slope at index
            // 1.
            boolean stairClockwise = type == RailType.STAIR_RIGHT
                    || type == RailType.STAIR_START_RIGHT
                    || type == RailType.STAIR_END_RIGHT
                    || type == RailType.STAIR_DESCENDING_RIGHT;
            int stairIndex = stairClockwise ? 1 : 0;
            switch (face) {
                case SOUTH: return collision ? SOUTH_STAIR_COLLISION[stairIndex] : SOUTH_STAIR_SELECTION[stairIndex];
                case WEST: return collision ? WEST_STAIR_COLLISION[stairIndex] : WEST_STAIR_SELECTION[stairIndex];
                case EAST: return collision ? EAST_STAIR_COLLISION[stairIndex] : EAST_STAIR_SELECTION[stairIndex];
                case NORTH:
                default: return collision ? NORTH_STAIR_COLLISION[stairIndex] : NORTH_STAIR_SELECTION[stairIndex];
            }
        }
        return getFlatFaceShape(face, collision);
    }

    private static VoxelShape getFlatFaceShape(Direction face, boolean collision) {
        switch (face) {
            case SOUTH: return collision ? C_S_AABB : S_AABB;
            case WEST: return collision ? C_W_AABB : W_AABB;
            case EAST: return collision ? C_E_AABB : E_AABB;
            case NORTH:
            default: return collision ? C_N_AABB : N_AABB;
        }
    }

    /**
     * Returns a panel of this edge's thickness and height that lies wholly outside the block, in
     * the neighbouring column on the given side, filling the gap where this rail meets a diagonal
     * railing. Example: NORTH face, WEST side, collision gives x -1 to 0, y 0 to 24, z 0 to 1. Any
     * side other than the one tested takes the second branch.
     */
    private static VoxelShape getOuterCornerShape(Direction face, Direction side, boolean collision) {
        int thickness = collision ? 1 : 2;
        int height = collision ? 24 : 16;
        switch (face) {
            case NORTH:
                return side == Direction.WEST
                        ? func_208617_a(-thickness, 0, 0, 0, height, thickness)
                        : func_208617_a(16, 0, 0, 16 + thickness, height, thickness);
            case SOUTH:
                return side == Direction.WEST
                        ? func_208617_a(-thickness, 0, 16 - thickness, 0, height, 16)
                        : func_208617_a(16, 0, 16 - thickness, 16 + thickness, height, 16);
            case WEST:
                return side == Direction.NORTH
                        ? func_208617_a(0, 0, -thickness, thickness, height, 0)
                        : func_208617_a(0, 0, 16, thickness, height, 16 + thickness);
            case EAST:
                return side == Direction.NORTH
                        ? func_208617_a(16 - thickness, 0, -thickness, 16, height, 0)
                        : func_208617_a(16 - thickness, 0, 16, 16, height, 16 + thickness);
            default:
                return VoxelShapes.func_197880_a();
        }
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return getCombinedShape(state, world, pos, false);
    }

    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return getCombinedShape(state, world, pos, true);
    }

    /**
     * The shape depends on neighbours, not only on the state, so each call still reads the world
     * to build the key; only the box union is reused.
     */
    private VoxelShape getCombinedShape(BlockState state, IBlockReader world, BlockPos pos, boolean collision) {
        int shapeKey = getShapeKey(state, world, pos);
        Map<Integer, VoxelShape> cache = collision ? COLLISION_SHAPE_CACHE : SELECTION_SHAPE_CACHE;
        // computeIfAbsent builds a shape once per key and mode; buildCombinedShape reads nothing
        // but the key.
        return cache.computeIfAbsent(shapeKey, key -> buildCombinedShape(key, collision));
    }

    // Bits 0-19 hold the rail type ordinal of each horizontal face, bits 20-27 its two outer corner flags.
    private int getShapeKey(BlockState state, IBlockReader world, BlockPos pos) {
        int shapeKey = 0;
        int faceIndex = 0;
        // The order of horizontal directions sets faceIndex and must match buildCombinedShape,
        // which decodes with the same order. Example: ordinal 4 on the second face is stored as 4
        // << 5 = 128.
        for (Direction face : Direction.Plane.HORIZONTAL) {
            RailType type = getRailTypeForFace(world, pos, state, face);
            shapeKey |= type.ordinal() << (faceIndex * BITS_PER_RAIL_TYPE);
            if (hasRail(state, face)) {
                int sideIndex = 0;
                // Side 0 is the counter-clockwise turn and side 1 the clockwise turn, the same
                // left and right as getRailTypeForFace; corner flags are set only for edges that
                // have a rail.
                for (Direction side : new Direction[]{face.func_176735_f(), face.func_176746_e()}) {
                    if (isOuterCorner(world, pos, face, side)) {
                        // Example: third face, clockwise side sets bit 20 + 2*2 + 1 = 25.
                        shapeKey |= 1 << (OUTER_CORNER_BITS_OFFSET + faceIndex * 2 + sideIndex);
                    }
                    sideIndex++;
                }
            }
            faceIndex++;
        }
        return shapeKey;
    }

    private VoxelShape buildCombinedShape(int shapeKey, boolean collision) {
        VoxelShape shape = VoxelShapes.func_197880_a();
        RailType[] railTypes = RailType.values();
        int faceIndex = 0;
        for (Direction face : Direction.Plane.HORIZONTAL) {
            // Masking with 31 takes the five bits back out; the ordinal indexes values() directly.
            int typeOrdinal = (shapeKey >> (faceIndex * BITS_PER_RAIL_TYPE)) & 31;
            shape = VoxelShapes.func_197872_a(shape, getShapeForFace(railTypes[typeOrdinal], face, collision));
            int cornerBits = (shapeKey >> (OUTER_CORNER_BITS_OFFSET + faceIndex * 2)) & 3;
            int sideIndex = 0;
            for (Direction side : new Direction[]{face.func_176735_f(), face.func_176746_e()}) {
                if ((cornerBits & (1 << sideIndex)) != 0) {
                    shape = VoxelShapes.func_197872_a(shape, getOuterCornerShape(face, side, collision));
                }
                sideIndex++;
            }
            faceIndex++;
        }
        return shape.func_197766_b() ? VoxelShapes.func_197868_b() : shape;
    }

    @Override
    public boolean func_196253_a(BlockState state, BlockItemUseContext context) {
        // When the held item is this railing and the clicked face is the top or bottom,
        // replacement is allowed only if the edge picked by directionFromClick has no rail yet, so
        // another click adds a rail into the same block. Side clicks use the parent rule.
        if (context.func_195996_i().func_77973_b() == this.func_199767_j()
                && context.func_196000_l().func_176740_k().func_200128_b()) {
            return !hasRail(state, directionFromClick(context));
        }
        return super.func_196253_a(state, context);
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        BlockPos pos = context.func_195995_a();
        BlockState existingState = context.func_195991_k().func_180495_p(pos);
        Direction clickedDirection = directionFromClick(context);
        // Reusing the existing state keeps rails already on this block and adds the clicked edge;
        // any other block at the position gives a one-rail default.
        BlockState state = existingState.func_177230_c() == this ? existingState : this.func_176223_P();
        state = state.func_206870_a(getPropertyForDirection(clickedDirection), true);
        // The stair mask is recomputed before returning so the new state matches its neighbours.
        return updateRailingState(state, context.func_195991_k(), pos);
    }

    // For clicks on a top or bottom face, picks the edge by which diagonal quadrant of the block was hit.
    private static Direction directionFromClick(BlockItemUseContext context) {
        // Side clicks use the opposite of the context's horizontal direction.
        if (!context.func_196000_l().func_176740_k().func_200128_b()) {
            return context.func_195992_f().func_176734_d();
        }
        BlockPos pos = context.func_195995_a();
        double x = context.func_221532_j().field_72450_a - pos.func_177958_n();
        double z = context.func_221532_j().field_72449_c - pos.func_177952_p();
        // x and z are the hit point's fractions within the block; the two diagonals split the
        // square into four triangles. Example: x 0.5, z 0.1 meets both north tests. Points exactly
        // on a diagonal, such as the centre, fail every strict test and give EAST.
        if (z < x && z < 1.0D - x) {
            return Direction.NORTH;
        }
        if (z > x && z > 1.0D - x) {
            return Direction.SOUTH;
        }
        if (x < z && x < 1.0D - z) {
            return Direction.WEST;
        }
        return Direction.EAST;
    }

    @Override
    public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world,
            BlockPos currentPos, BlockPos facingPos) {
        // Any neighbour change recomputes only the stair mask; the rail flags themselves stay as
        // they are.
        return updateRailingState(state, world, currentPos);
    }

    @Override
    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.func_220082_b(state, world, pos, oldState, isMoving);
        // Railings one level up or down beside this block, and one level up on a diagonal, read it
        // for their stair status, but they are not direct neighbours, so they are refreshed here.
        for (Direction side : Direction.Plane.HORIZONTAL) {
            refreshRailing(world, pos.func_177972_a(side).func_177984_a());
            refreshRailing(world, pos.func_177972_a(side).func_177977_b());
            // Turning each side clockwise reaches each of the four diagonal corners once.
            refreshRailing(world, pos.func_177972_a(side).func_177972_a(side.func_176746_e()).func_177984_a());
        }
    }

    private void refreshRailing(World world, BlockPos pos) {
        // Only positions holding this block are touched.
        BlockState current = world.func_180495_p(pos);
        if (current.func_177230_c() == this) {
            BlockState updated = updateRailingState(current, world, pos);
            // Block states are shared instances, so an unchanged mask returns the same object and
            // the write is skipped. Flag 2 sends the change to clients without notifying
            // neighbours.
            if (updated != current) {
                world.func_180501_a(pos, updated, 2);
            }
        }
    }

    /**
     * Rail flags stay as given; only STAIR_MASK is rebuilt, with a bit for each railed edge whose
     * type is any stair type, including ends and descending types.
     */
    private BlockState updateRailingState(BlockState state, IBlockReader world, BlockPos pos) {
        int newMask = 0;
        for (Direction face : Direction.Plane.HORIZONTAL) {
            if (!hasRail(state, face)) {
                continue;
            }
            RailType type = getRailTypeForFace(world, pos, state, face);
            if (isStairType(type)) {
                newMask |= maskBit(face);
            }
        }
        return state.func_206870_a(STAIR_MASK, newMask);
    }

    /**
     * Left is the counter-clockwise turn of face and right the clockwise turn. Checks run from the
     * most specific pattern down: full slope, slope start, descending diagonal, lone lower
     * neighbour, bottom end, then flat types. The first match wins.
     */
    public RailType getRailTypeForFace(IBlockReader world, BlockPos pos, BlockState state, Direction face) {
        if (!hasRail(state, face)) {
            return RailType.NONE;
        }

        Direction left = face.func_176735_f();
        Direction right = face.func_176746_e();
        boolean hasLeftInnerCorner = hasRail(state, left);
        boolean hasRightInnerCorner = hasRail(state, right);
        // A side counts as continuing level if the block beside has a rail on the same edge, this
        // block has a rail on that side edge (an inner corner), or a diagonal railing forms an
        // outer corner.
        boolean hasLeftHorizontal = isSameRailing(world.func_180495_p(pos.func_177972_a(left)), face)
                || hasLeftInnerCorner
                || isOuterCorner(world, pos, face, left);
        boolean hasRightHorizontal = isSameRailing(world.func_180495_p(pos.func_177972_a(right)), face)
                || hasRightInnerCorner
                || isOuterCorner(world, pos, face, right);
        BlockState leftUpState = world.func_180495_p(pos.func_177972_a(left).func_177984_a());
        BlockState rightUpState = world.func_180495_p(pos.func_177972_a(right).func_177984_a());
        boolean hasLeftUp = isSameRailing(leftUpState, face);
        boolean hasLeftDown = isSameRailing(world.func_180495_p(pos.func_177972_a(left).func_177977_b()), face);
        boolean hasRightUp = isSameRailing(rightUpState, face);
        boolean hasRightDown = isSameRailing(world.func_180495_p(pos.func_177972_a(right).func_177977_b()), face);
        boolean hasLeftDiagonalDown = isLowerDiagonalRailing(world, pos, face, left);
        boolean hasRightDiagonalDown = isLowerDiagonalRailing(world, pos, face, right);

        // Example: with the left neighbour one level up and the right neighbour one level down,
        // both railed on the same edge, this block is mid-slope and gets STAIR_LEFT.
        if (hasLeftUp && hasRightDown) {
            return RailType.STAIR_LEFT;
        }
        if (hasLeftDown && hasRightUp) {
            return RailType.STAIR_RIGHT;
        }
        if (hasLeftHorizontal && hasRightDown) {
            return RailType.STAIR_START_LEFT;
        }
        if (hasRightHorizontal && hasLeftDown) {
            return RailType.STAIR_START_RIGHT;
        }
        // A railing one level down at the diagonal, railed on the edge facing back toward this
        // block, gives a descending type; the left diagonal yields the right-hand type and vice
        // versa.
        if (hasLeftDiagonalDown) {
            return RailType.STAIR_DESCENDING_RIGHT;
        }
        if (hasRightDiagonalDown) {
            return RailType.STAIR_DESCENDING_LEFT;
        }
        // Reached only when no full slope or start matched, so a single lower neighbour on one
        // side still makes a slope.
        if (hasLeftDown) {
            return RailType.STAIR_RIGHT;
        }
        if (hasRightDown) {
            return RailType.STAIR_LEFT;
        }

        // Only upper neighbours remain possible here; with none, this returns NONE and the flat
        // types decide.
        RailType automaticEnd = getAutomaticStairEnd(
                hasLeftHorizontal,
                hasRightHorizontal,
                hasLeftUp,
                hasRightUp
        );
        if (automaticEnd != RailType.NONE) {
            return automaticEnd;
        }

        return getFlatRailType(hasLeftHorizontal, hasRightHorizontal, hasLeftInnerCorner, hasRightInnerCorner);
    }

    /**
     * Needs the same block and a rail on the same edge; rails on the neighbour's other edges do
     * not count.
     */
    private boolean isSameRailing(BlockState neighbour, Direction face) {
        return neighbour.func_177230_c() == this && hasRail(neighbour, face);
    }

    /**
     * Looks one step past face and one step to side. Example: face NORTH, side WEST reads the
     * north-west block and needs its EAST rail, which meets this rail's end from outside.
     */
    public boolean isOuterCorner(IBlockReader world, BlockPos pos, Direction face, Direction side) {
        BlockState diagonal = world.func_180495_p(pos.func_177972_a(face).func_177972_a(side));
        return isSameRailing(diagonal, side.func_176734_d());
    }

    /**
     * Same test as isOuterCorner, but one level lower.
     */
    private boolean isLowerDiagonalRailing(IBlockReader world, BlockPos pos, Direction face, Direction side) {
        BlockPos diagonalPos = pos.func_177972_a(face).func_177972_a(side);
        BlockState lowerDiagonal = world.func_180495_p(diagonalPos.func_177977_b());
        return isSameRailing(lowerDiagonal, side.func_176734_d());
    }

    /**
     * Both sides continuing gives MIDDLE, or INNER_MIDDLE_LEFT with a right inner corner,
     * INNER_MIDDLE_RIGHT with a left one and INNER_MIDDLE_BOTH with both. One side continuing
     * gives LEFT or RIGHT, or their INNER forms when that side is an inner corner. Neither gives
     * SINGLE.
     */
    private static RailType getFlatRailType(boolean hasLeftHorizontal, boolean hasRightHorizontal,
            boolean hasLeftInnerCorner, boolean hasRightInnerCorner) {
        if (hasLeftHorizontal && hasRightHorizontal) {
            if (hasLeftInnerCorner && hasRightInnerCorner) {
                return RailType.INNER_MIDDLE_BOTH;
            }
            if (hasRightInnerCorner) {
                return RailType.INNER_MIDDLE_LEFT;
            }
            if (hasLeftInnerCorner) {
                return RailType.INNER_MIDDLE_RIGHT;
            }
            return RailType.MIDDLE;
        }
        if (hasRightHorizontal) {
            return hasRightInnerCorner ? RailType.INNER_LEFT : RailType.LEFT;
        }
        if (hasLeftHorizontal) {
            return hasLeftInnerCorner ? RailType.INNER_RIGHT : RailType.RIGHT;
        }
        return RailType.SINGLE;
    }

    /**
     * An upper neighbour means this block is the bottom of a slope. The END forms need the
     * opposite side to continue level; otherwise the EDGE forms apply. Left up is tested first.
     */
    private static RailType getAutomaticStairEnd(boolean hasLeftHorizontal, boolean hasRightHorizontal,
            boolean hasLeftUp, boolean hasRightUp) {
        if (hasLeftUp) {
            return hasRightHorizontal ? RailType.STAIR_END_LEFT : RailType.STAIR_END_EDGE_LEFT;
        }
        if (hasRightUp) {
            return hasLeftHorizontal ? RailType.STAIR_END_RIGHT : RailType.STAIR_END_EDGE_RIGHT;
        }
        return RailType.NONE;
    }

    /**
     * Includes the bottom ends and descending types, so all of these set a STAIR_MASK bit.
     */
    public static boolean isStairType(RailType type) {
        return type == RailType.STAIR_LEFT
                || type == RailType.STAIR_RIGHT
                || type == RailType.STAIR_START_LEFT
                || type == RailType.STAIR_START_RIGHT
                || type == RailType.STAIR_END_LEFT
                || type == RailType.STAIR_END_RIGHT
                || type == RailType.STAIR_END_EDGE_LEFT
                || type == RailType.STAIR_END_EDGE_RIGHT
                || type == RailType.STAIR_DESCENDING_LEFT
                || type == RailType.STAIR_DESCENDING_RIGHT;
    }

    /**
     * These are drawn with the flat panel shape in getShapeForFace, not a slope.
     */
    private static boolean isBottomStairEnd(RailType type) {
        return type == RailType.STAIR_END_LEFT
                || type == RailType.STAIR_END_RIGHT
                || type == RailType.STAIR_END_EDGE_LEFT
                || type == RailType.STAIR_END_EDGE_RIGHT;
    }

    /**
     * Throws IllegalArgumentException for up or down, through getPropertyForDirection.
     */
    public static boolean hasRail(BlockState state, Direction direction) {
        return state.func_177229_b(getPropertyForDirection(direction));
    }

    private static boolean hasMaskBit(int mask, Direction direction) {
        return (mask & maskBit(direction)) != 0;
    }

    private static int maskBit(Direction direction) {
        switch (direction) {
            case NORTH: return 1;
            case EAST: return 2;
            case SOUTH: return 4;
            case WEST: return 8;
            default: throw new IllegalArgumentException("Railing direction must be horizontal: " + direction);
        }
    }

    private static BooleanProperty getPropertyForDirection(Direction direction) {
        switch (direction) {
            case NORTH: return NORTH;
            case EAST: return EAST;
            case SOUTH: return SOUTH;
            case WEST: return WEST;
            default: throw new IllegalArgumentException("Railing direction must be horizontal: " + direction);
        }
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // All five properties must be registered here for the constructor to set their defaults.
        builder.func_206894_a(NORTH, EAST, SOUTH, WEST, STAIR_MASK);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean addDestroyEffects(BlockState state, World world, BlockPos pos, ParticleManager manager) {
        // Returning false leaves the default break particles in place.
        if (!(world instanceof ClientWorld)) {
            return false;
        }

        List<Direction> faces = new ArrayList<>();
        for (Direction face : Direction.Plane.HORIZONTAL) {
            if (hasRail(state, face)) {
                faces.add(face);
            }
        }

        // A state with no rails falls back to the default particles as well.
        if (faces.isEmpty()) {
            return false;
        }

        // Sixteen particles, each on a randomly chosen railed edge at a uniform random point
        // within that edge's selection panel, with each velocity component between -0.5 and 0.5.
        // Example: a north panel's box spans x 0 to 1, y 0 to 1, z 0 to 0.125 of the block.
        for (int particle = 0; particle < 16; particle++) {
            Direction face = faces.get(world.field_73012_v.nextInt(faces.size()));
            AxisAlignedBB bounds = getFlatFaceShape(face, false).func_197752_a();
            double x = bounds.field_72340_a + world.field_73012_v.nextDouble() * (bounds.field_72336_d - bounds.field_72340_a);
            double y = bounds.field_72338_b + world.field_73012_v.nextDouble() * (bounds.field_72337_e - bounds.field_72338_b);
            double z = bounds.field_72339_c + world.field_73012_v.nextDouble() * (bounds.field_72334_f - bounds.field_72339_c);
            double velocityX = world.field_73012_v.nextDouble() - 0.5D;
            double velocityY = world.field_73012_v.nextDouble() - 0.5D;
            double velocityZ = world.field_73012_v.nextDouble() - 0.5D;
            manager.func_78873_a(new DiggingParticle(
                    (ClientWorld) world,
                    pos.func_177958_n() + x,
                    pos.func_177956_o() + y,
                    pos.func_177952_p() + z,
                    velocityX,
                    velocityY,
                    velocityZ,
                    state
            ).func_174846_a(pos));
        }

        // True tells the caller that custom particles were spawned.
        return true;
    }
}
