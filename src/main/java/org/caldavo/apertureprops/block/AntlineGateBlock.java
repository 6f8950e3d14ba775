/*
 * Base behaviour for plate-shaped gates that read five neighbouring sides, decide on or off
 * through the subclass's computeOutput, and drive one output side. Neighbour changes and every
 * antline callback go to checkState, which on the server only schedules a tick when the stored
 * POWERED value disagrees with a fresh computation. The tick recomputes, writes POWERED and
 * notifies the block on the output side. POWERED is the one piece of output state: every activity
 * query reads it, and the power methods report 15 only through the output side. Placement takes
 * FACE from the clicked face and FACING from where on that face the click landed.
 */
package org.caldavo.apertureprops.block;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.IntegerProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.portalmod.common.sorted.antline.AntlineActivated;
import net.portalmod.common.sorted.antline.AntlineActivator;
import net.portalmod.common.sorted.antline.AntlineConnector;
import net.portalmod.common.sorted.antline.indicator.TestElementActivator;

import org.caldavo.apertureprops.util.PortalAntlineHelper;

/**
 * Abstract base for antline-connected logic gates.
 * Subclasses only define their truth-table logic through computeOutput(),
 * which receives the signals of the five non-output faces and the
 * configured input count (2 or 3).
 *
 * Gate, antline activator and test element neighbours give 0 or 15;
 * other blocks give their redstone power towards this gate.
 */
public abstract class AntlineGateBlock extends Block implements IGateBlock, AntlineActivated, AntlineActivator, AntlineConnector, TestElementActivator {

    /**
     * Face the gate was placed on; the supporting block lies in the opposite direction, which
     * getHorsedOn and the support check both use.
     */
    public static final DirectionProperty FACE = BlockStateProperties.field_208155_H;
    /**
     * Output side, stored under the name "output" and allowed to be any of the six directions,
     * including the supporting side or the plate's open side.
     */
    public static final DirectionProperty FACING = DirectionProperty.func_196962_a("output", new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST, Direction.UP, Direction.DOWN});
    public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;
    /**
     * Only 2 and 3 are legal, so cycleInputCount and computeOutput never see another value.
     */
    public static final IntegerProperty INPUTS = IntegerProperty.func_177719_a("inputs", 2, 3);

    /**
     * Keyed by the whole state although the shape depends on FACE alone, so states that differ
     * only in FACING, POWERED or INPUTS store equal shapes under separate keys.
     */
    private static final Map<BlockState, VoxelShape> SHAPE_CACHE = new ConcurrentHashMap<>();
    private static final double DEPTH = 3;

    public AntlineGateBlock(AbstractBlock.Properties properties) {
        super(properties);
        this.func_180632_j(this.field_176227_L.func_177621_b()
            .func_206870_a(FACE, Direction.NORTH)
            .func_206870_a(FACING, Direction.UP)
            .func_206870_a(POWERED, false)
            .func_206870_a(INPUTS, 2));
    }

    /**
     * inputs always has five entries, one per non-output side in Direction.values() order, each in
     * 0..15; inputCount is the INPUTS value, 2 or 3.
     */
    protected abstract boolean computeOutput(int[] inputs, int inputCount);

    @Override
    public Direction getOutputFace(BlockState state) {
        return state.func_177229_b(FACING);
    }

    @Override
    public boolean isPowered(BlockState state) {
        return state.func_177229_b(POWERED);
    }

    /**
     * This method, updateAntlineActivation and setAntlinePowered all ignore the active flag and
     * the caller's view of the state, and recompute from the neighbours instead.
     */
    public void onAntlineActivation(boolean active, BlockState blockState, World world, BlockPos blockPos) {
        checkState(world, blockPos, blockState);
    }

    public void updateAntlineActivation(boolean active, BlockState blockState, World world, BlockPos blockPos) {
        checkState(world, blockPos, blockState);
    }

    public boolean isAntlinePowered(BlockState blockState) {
        return blockState.func_177229_b(POWERED);
    }

    public void setAntlinePowered(boolean active, BlockState blockState, World world, BlockPos blockPos) {
        checkState(world, blockPos, blockState);
    }

    @Override
    public boolean isAntlineActive(BlockState blockState) {
        return blockState.func_177229_b(POWERED);
    }

    @Override
    public boolean isActive(BlockState blockState) {
        return blockState.func_177229_b(POWERED);
    }

    /**
     * Returns the direction of the supporting block, opposite to FACE.
     */
    public Direction getHorsedOn(BlockState blockState) {
        return blockState.func_177229_b(FACE).func_176734_d();
    }

    /**
     * Antlines attach only on the output side, so an antline running into any other side is not
     * linked by this check.
     */
    public boolean antlineConnectsInDirection(Direction direction, BlockState state) {
        return direction == this.getOutputFace(state);
    }

    /**
     * Reads the signals of the five non-output faces.
     * Gate neighbours facing this gate, antline activators and test element
     * activators give 15 when active and 0 otherwise; other blocks give
     * their redstone power.
     */
    @SuppressWarnings("deprecation")
    protected int[] getInputSignals(BlockState state, World world, BlockPos pos) {
        Direction output = getOutputFace(state);
        // Size 5 relies on exactly one direction being skipped as the output.
        int[] signals = new int[5];
        int idx = 0;
        for (Direction dir : Direction.values()) {
            if (dir == output) continue;
            BlockPos neighbourPos = pos.func_177972_a(dir);
            BlockState neighbourState = world.func_180495_p(neighbourPos);
            Block neighbourBlock = neighbourState.func_177230_c();
            int signal = 0;

            // The gate test comes first, so a neighbouring antline gate, which is also an
            // AntlineActivator, counts only when its output points back here. Example: for dir
            // EAST the neighbour counts only if its output face is WEST and it is powered.
            if (neighbourBlock instanceof IGateBlock) {
                IGateBlock gate = (IGateBlock) neighbourBlock;
                if (gate.getOutputFace(neighbourState) == dir.func_176734_d() && gate.isPowered(neighbourState)) {
                    signal = 15;
                }
            } else if (neighbourBlock instanceof AntlineActivator) {
                if (((AntlineActivator) neighbourBlock).isAntlineActive(neighbourState)) {
                    signal = 15;
                }
            } else if (neighbourBlock instanceof TestElementActivator) {
                if (((TestElementActivator) neighbourBlock).isActive(neighbourState)) {
                    signal = 15;
                }
            } else {
                Boolean antlineActive = PortalAntlineHelper.parseAntlineActive(neighbourState);
                if (antlineActive != null) {
                    // Block with an antline active state: use it as on/off.
                    signal = antlineActive ? 15 : 0;
                } else {
                    // Otherwise use the redstone power from that side (0–15).
                    signal = world.func_175651_c(neighbourPos, dir);
                }
            }
            // Inputs are binary 0 or 15 for every kind of neighbour except plain redstone sources,
            // which pass their own level through; computeOutput subclasses may treat any level
            // above 0 as on.
            signals[idx++] = signal;
        }
        return signals;
    }

    public void checkState(World world, BlockPos pos, BlockState state) {
        // Only the server decides state; clients return without scheduling.
        if (world.field_72995_K) return;
        // This only schedules a tick and writes nothing, so several neighbour updates in one tick
        // lead to a single recomputation when the tick runs.
        boolean should = this.computeOutput(this.getInputSignals(state, world, pos), state.func_177229_b(INPUTS));
        if (state.func_177229_b(POWERED) != should) {
            world.func_205220_G_().func_205360_a(pos, this, 1);
        }
    }

    /**
     * Cycles between 2-input and 3-input mode; reverse steps down instead of up.
     */
    public BlockState cycleInputCount(BlockState state, boolean reverse) {
        // With only two legal values both directions toggle: forward 2→3 and 3→2, reverse 2→3 and
        // 3→2.
        int current = state.func_177229_b(INPUTS);
        int next = reverse ? (current <= 2 ? 3 : current - 1) : (current >= 3 ? 2 : current + 1);
        return state.func_206870_a(INPUTS, next);
    }

    @Override
    public void func_225534_a_(BlockState state, ServerWorld world, BlockPos pos, Random rand) {
        // Recomputed rather than trusting the value seen when the tick was scheduled, since the
        // inputs may have changed in between; if they flipped back, nothing is written or
        // notified.
        boolean should = this.computeOutput(this.getInputSignals(state, world, pos), state.func_177229_b(INPUTS));
        if (state.func_177229_b(POWERED) != should) {
            world.func_180501_a(pos, state.func_206870_a(POWERED, should), 2);
            // The block at the output side is notified, since that is the only side this gate
            // powers, and then its own neighbours, since it is strongly powered.
            BlockPos updatePos = pos.func_177972_a(this.getOutputFace(state));
            world.func_190524_a(updatePos, this, pos);
            world.func_175695_a(updatePos, this, this.getOutputFace(state).func_176734_d());
        }
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos neighborPos, boolean isMoving) {
        checkState(world, pos, state);
    }

    /**
     * Schedules a tick when the output is out of date, otherwise
     * notifies the block at the output face.
     */
    @Override
    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (!world.field_72995_K) {
            boolean should = this.computeOutput(this.getInputSignals(state, world, pos), state.func_177229_b(INPUTS));
            if (state.func_177229_b(POWERED) != should) {
                world.func_205220_G_().func_205360_a(pos, this, 1);
            } else {
                BlockPos neightbourPos = pos.func_177972_a(this.getOutputFace(state));
                world.func_190524_a(neightbourPos, this, pos);
                world.func_175695_a(neightbourPos, this, this.getOutputFace(state).func_176734_d());
            }
        }
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only when the block becomes a different block, not when just a property of this
        // gate changes.
        if (!state.func_203425_a(newState.func_177230_c())) {
            super.func_196243_a(state, world, pos, newState, isMoving);
            // A powered gate that disappears notifies its output side so that block stops reading
            // 15 from it; an unpowered one changes nothing there.
            if (!world.field_72995_K && state.func_177229_b(POWERED)) {
                BlockPos neightbourPos = pos.func_177972_a(this.getOutputFace(state));
                world.func_190524_a(neightbourPos, this, pos);
                world.func_175695_a(neightbourPos, this, this.getOutputFace(state).func_176734_d());
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        // The support is the block in the direction opposite FACE; the check asks that block about
        // its face with direction FACE, the one touching this gate.
        Direction direction = state.func_177229_b(FACE).func_176734_d();
        BlockPos neighborPos = pos.func_177972_a(direction);
        return world.func_180495_p(neighborPos).func_224755_d(world, neighborPos, state.func_177229_b(FACE));
    }

    @Override
    @SuppressWarnings("deprecation")
    public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
        // Only a change on the supporting side triggers the check; if the support no longer holds,
        // the gate becomes the default state of Blocks.field_150350_a.
        if (facing == state.func_177229_b(FACE).func_176734_d() && !state.func_196955_c(world, currentPos)) {
            return Blocks.field_150350_a.func_176223_P();
        } else {
            return super.func_196271_a(state, facing, facingState, world, currentPos, facingPos);
        }
    }

    @Override
    public boolean func_149744_f(BlockState state) {
        return true;
    }

    @Override
    public int func_180656_a(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
        // An unpowered gate gives 0 on every side.
        if (!state.func_177229_b(POWERED)) return 0;
        // Example: with FACING EAST, only a query with side WEST returns 15; every other side,
        // including toward the support, returns 0.
        return side == this.getOutputFace(state).func_176734_d() ? 15 : 0;
    }

    @Override
    public int func_176211_b(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
        // Returns the same value as the method above, so every query about this gate's output sees
        // 15 only on the output side and only while POWERED.
        return this.func_180656_a(state, world, pos, side);
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // computeIfAbsent on a ConcurrentHashMap lets shape queries from several threads fill the
        // cache without extra locking.
        return SHAPE_CACHE.computeIfAbsent(state, AntlineGateBlock::buildShape);
    }

    /**
     * Centers a 10×10×2 plate on the mounting face.
     */
    private static VoxelShape buildShape(BlockState state) {
        // Sizes are in sixteenths of a block: the plate spans 3..13 on the two face axes and 2
        // deep against the support. Example: FACE NORTH puts the support to the south, so the
        // plate sits at z 14..16.
        Direction face = state.func_177229_b(FACE);
        switch (face) {
            case NORTH:
                return Block.func_208617_a(3, 3, 14, 13, 13, 16);
            case SOUTH:
                return Block.func_208617_a(3, 3, 0, 13, 13, 2);
            case EAST:
                return Block.func_208617_a(0, 3, 3, 2, 13, 13);
            case WEST:
                return Block.func_208617_a(14, 3, 3, 16, 13, 13);
            case UP:
                return Block.func_208617_a(3, 0, 3, 13, 2, 13);
            case DOWN:
                return Block.func_208617_a(3, 14, 3, 13, 16, 13);
        }
        // Reached only if FACE were none of the six cases above; Java requires a return after the
        // switch.
        return VoxelShapes.func_197868_b();
    }

    /**
     * FACE = clicked face. FACING = output direction, taken from the click
     * quadrant and flipped while sneaking. POWERED starts false, INPUTS at 2.
     */
    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        Direction clickedFace = context.func_196000_l();
        Direction facing = facingFromClickQuadrant(clickedFace, context);
        // The player can be null, so sneaking is checked only when one is present; sneaking points
        // the output to the opposite quadrant's direction.
        if (context.func_195999_j() != null && context.func_195999_j().func_225608_bj_()) {
            facing = facing.func_176734_d();
        }
        BlockState state = this.func_176223_P()
            .func_206870_a(FACE, clickedFace)
            .func_206870_a(FACING, facing)
            .func_206870_a(POWERED, false)
            .func_206870_a(INPUTS, 2);
        // Returns null when the chosen state fails the position check, which for this block
        // involves the support test above.
        return state.func_196955_c(context.func_195991_k(), context.func_195995_a()) ? state : null;
    }

    /**
     * Snaps the click position into one of 4 quadrants on the mounting face
     * and returns the corresponding world direction.
     */
    private static Direction facingFromClickQuadrant(Direction face, BlockItemUseContext context) {
        Vector3d hit = context.func_221532_j();
        BlockPos pos = context.func_195995_a();
        // Fractions are taken relative to the placement position, so for each face one coordinate
        // is 0 or 1 and the other two give the click point on the plate.
        double fx = hit.field_72450_a - pos.func_177958_n();
        double fy = hit.field_72448_b - pos.func_177956_o();
        double fz = hit.field_72449_c - pos.func_177952_p();
        double u, v;
        Direction uNeg, uPos, vNeg, vPos;
        switch (face) {
            case NORTH:
                u = fx; uNeg = Direction.WEST;  uPos = Direction.EAST;  v = fy; vNeg = Direction.DOWN;  vPos = Direction.UP;    break;
            case SOUTH:
                // SOUTH, WEST and DOWN mirror one coordinate so that u and v still run from the
                // uNeg side to the uPos side, and vNeg to vPos, as seen on that face.
                u = 1.0 - fx; uNeg = Direction.EAST;  uPos = Direction.WEST;  v = fy; vNeg = Direction.DOWN;  vPos = Direction.UP;    break;
            case EAST:
                u = fz; uNeg = Direction.NORTH; uPos = Direction.SOUTH; v = fy; vNeg = Direction.DOWN;  vPos = Direction.UP;    break;
            case WEST:
                u = 1.0 - fz; uNeg = Direction.SOUTH; uPos = Direction.NORTH; v = fy; vNeg = Direction.DOWN;  vPos = Direction.UP;    break;
            case UP:
                u = fx; uNeg = Direction.WEST;  uPos = Direction.EAST;  v = fz; vNeg = Direction.NORTH; vPos = Direction.SOUTH; break;
            default: // DOWN
                u = fx; uNeg = Direction.WEST;  uPos = Direction.EAST;  v = 1.0 - fz; vNeg = Direction.SOUTH; vPos = Direction.NORTH; break;
        }
        double du = Math.abs(u - 0.5);
        double dv = Math.abs(v - 0.5);
        // The axis whose coordinate lies farther from the centre wins; a tie goes to u, and
        // exactly 0.5 counts as the positive side. Example: on UP with fractions x 0.9, z 0.4, du
        // is 0.4 and dv is 0.1, so the result is EAST.
        if (du >= dv) {
            return u < 0.5 ? uNeg : uPos;
        } else {
            return v < 0.5 ? vNeg : vPos;
        }
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Every property set with func_206870_a in this class must be listed here; leaving one out
        // makes those calls fail.
        builder.func_206894_a(FACE, FACING, POWERED, INPUTS);
    }
}
