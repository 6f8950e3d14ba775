/*
 * Wall-mounted antline NOT gate. It works out POWERED from its five non-output neighbours and
 * gives the result out both as an antline activation and as a redstone signal on the output side.
 * Antline callbacks, neighbour changes and placement all use the same step: read the neighbours,
 * then compare with POWERED. Only the scheduled tick writes POWERED and tells the block at the
 * output. Placement takes FACE from the clicked face and the output from where on that face the
 * click landed. The shape and the survival check follow FACE.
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
 * Antline NOT gate – face-mounted on a wall.
 *
 * ── Facing ───────────────────────────────────────────────────────────────
 *   • FACE   – the wall the block is stuck to.
 *   • FACING – output direction.
 *
 * ── Logic ────────────────────────────────────────────────────────────────
 * Output = true  when NONE of the sampled neighbours provide a signal.
 * Output = false when ANY sampled neighbour provides a signal.
 *
 * Only the output face (FACING) is excluded from the input signal check.
 *
 * ── Antline integration ──────────────────────────────────────────────────
 * isAntlineActive(state)     → powered (the computed NOT result)
 * setAntlinePowered(...)     → re-evaluates instead of directly setting state
 * onAntlineActivation(...)   → triggers re-evaluation
 * antlineConnectsInDirection → only the output face connects
 */
public class AntlineNotGateBlock extends Block implements IGateBlock, AntlineActivated, AntlineActivator, AntlineConnector, TestElementActivator {
    /**
     * The face that was clicked at placement. The supporting wall lies on the opposite side, and
     * the plate shape sits against that side.
     */
    public static final DirectionProperty FACE   = BlockStateProperties.field_208155_H; // wall
    /**
     * Output side, stored under the property name "output". Placement only picks a direction
     * perpendicular to FACE, but the property allows all six.
     */
    public static final DirectionProperty FACING = DirectionProperty.func_196962_a(
            "output",
            Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST, Direction.UP, Direction.DOWN
    );
    /**
     * Stored result of the NOT logic. getSignal and the antline and test-element queries report
     * this value instead of recomputing it.
     */
    public static final BooleanProperty  POWERED = BlockStateProperties.field_208194_u;

    private static final double DEPTH = 3.0;
    /**
     * Shapes per block state, filled lazily. The shape depends only on FACE, so at most 72 states
     * (6 FACE × 6 FACING × 2 POWERED) are stored, and many of them share one shape.
     */
    private static final Map<BlockState, VoxelShape> SHAPE_CACHE = new ConcurrentHashMap<>();

    public AntlineNotGateBlock(AbstractBlock.Properties properties) {
        super(properties);
        // POWERED defaults to true because a NOT gate with no signalling neighbours is on.
        this.func_180632_j((BlockState) ((BlockState) ((BlockState) ((BlockState)
                this.field_176227_L.func_177621_b())
                .func_206870_a(FACE,   Direction.NORTH))
                .func_206870_a(FACING, Direction.UP))
                .func_206870_a(POWERED, true));
    }

    @Override
    public Direction getOutputFace(BlockState state) { return (Direction) state.func_177229_b(FACING); }

    @Override
    public boolean isPowered(BlockState state) { return (Boolean) state.func_177229_b(POWERED); }
    
    // ── AntlineActivated ──────────────────────────────────────────────────

    @Override
    public void onAntlineActivation(boolean active, BlockState state, World world, BlockPos pos) {
        // The active flag is ignored here and in updateAntlineActivation. The gate always re-reads
        // its neighbours, so the result depends only on their current states.
        checkState(world, pos, state);
    }

    @Override
    public void updateAntlineActivation(boolean active, BlockState state, World world, BlockPos pos) {
        checkState(world, pos, state);
    }

    @Override
    public boolean isAntlinePowered(BlockState state) {
        return (Boolean) state.func_177229_b(POWERED);
    }

    @Override
    public void setAntlinePowered(boolean active, BlockState state, World world, BlockPos pos) {
        // The given value is ignored; the output is recomputed from the neighbours
        checkState(world, pos, state);
    }

    // ── AntlineActivator ──────────────────────────────────────────────────

    @Override
    public boolean isAntlineActive(BlockState state) {
        return (Boolean) state.func_177229_b(POWERED);
    }
    
    // ── TestElementActivator ──────────────────────────────────────────────────── 

    @Override
    public boolean isActive(BlockState state) {
        return (Boolean) state.func_177229_b(POWERED);
    }

    // ── AntlineConnector ──────────────────────────────────────────────────────

    @Override
    public Direction getHorsedOn(BlockState state) {
        // Opposite of FACE, which is the direction from the gate toward its supporting wall.
        return ((Direction) state.func_177229_b(FACE)).func_176734_d();
    }

    @Override
    public boolean antlineConnectsInDirection(Direction direction, BlockState state) {
        // Only the output side joins antlines. getInputSignals reads the other five sides whether
        // or not anything connects there.
        return direction == getOutputFace(state);
    }

    // ── NOT logic ────────────────────────────────────────────────────────────

    /**
     * Computes the NOT output from pre-read input signal values.
     */
    protected boolean computeOutput(int[] inputs) {
        // Signal strength above zero makes no difference: 1 and 15 both turn the output off. An
        // empty array, or one of all zeros, gives true.
        for (int signal : inputs) {
            if (signal > 0) {
                return false;  // any input → output OFF
            }
        }
        return true;           // no inputs → output ON
    }

    /**
     * Samples all faces except the output (FACING).
     * Returns a 5-element array of signal strengths (one slot per eligible face).
     */
    protected int[] getInputSignals(BlockState state, World world, BlockPos pos) {
        Direction output = getOutputFace(state);
        // Five slots, because exactly one of the six directions, the output, is skipped. idx
        // therefore ends at 5.
        int[] signals = new int[5];
        int idx = 0;

        for (Direction dir : Direction.values()) {
            if (dir == output) continue; 
            
            BlockPos neighbourPos   = pos.func_177972_a(dir);
            BlockState neighbourState = world.func_180495_p(neighbourPos);
            Block neighbourBlock    = neighbourState.func_177230_c();
            
            int signal = 0;
            // The order of these checks matters. IGateBlock neighbours, including other NOT gates,
            // are matched here first. Even if such a gate also acts as an antline activator, it
            // only counts when its output points at this block.
            if (neighbourBlock instanceof IGateBlock) {
                IGateBlock g = (IGateBlock) neighbourBlock;
                // dir points from this block to the neighbour, so the neighbour's output must be
                // the opposite of dir to aim back here. For example, a gate to the EAST counts
                // only if its output is WEST.
                if (g.getOutputFace(neighbourState) == dir.func_176734_d()) {  
                    if (g.isPowered(neighbourState)) { signal = 15; }
                }

            } else if (neighbourBlock instanceof AntlineActivator) {
                // Any other activator counts whenever it is active, whichever way it faces.
                if (((AntlineActivator) neighbourBlock).isAntlineActive(neighbourState)) { signal = 15; }

            } else if (neighbourBlock instanceof TestElementActivator) {
                if (((TestElementActivator) neighbourBlock).isActive(neighbourState)) { signal = 15; }

            } else {
                // Prefer the antline binary state; fall back to redstone
                // for blocks that have no antline state.
                Boolean antlineActive = PortalAntlineHelper
                    .parseAntlineActive(neighbourState);
                if (antlineActive != null) {
                    signal = antlineActive ? 15 : 0;
                } else {
                    // The redstone fallback keeps the real 0–15 strength, although computeOutput
                    // only tests it against zero.
                    signal = world.func_175651_c(neighbourPos, dir);
                }
            }
            signals[idx++] = signal;
        }
        return signals;
    }

    // ── Re-evaluation ────────────────────────────────────────────────────────

    /**
     * Schedules a tick when POWERED differs from the computed NOT output.
     */
    public void checkState(World world, BlockPos pos, BlockState state) {
        if (world.field_72995_K) return;  // server side only

        // Compares POWERED with a fresh result and, if they differ, puts off the write by one
        // tick. The tick recomputes, so inputs that flip back within that delay leave POWERED
        // unchanged.
        boolean should = computeOutput(getInputSignals(state, world, pos));
        if (state.func_177229_b(POWERED) != should) {
            world.func_205220_G_().func_205360_a(pos, this, 1);
        }
    }

    @Override
    public void func_225534_a_(BlockState state, ServerWorld world, BlockPos pos, Random rand) {
        // Recomputes here instead of relying on the value seen when the tick was scheduled.
        boolean should = computeOutput(getInputSignals(state, world, pos));
        if (state.func_177229_b(POWERED) != should) {
            // Flag 2 sends the change to clients without a full neighbour update. The output
            // block and the blocks around it are told, just below.
            world.func_180501_a(pos, (BlockState) state.func_206870_a(POWERED, should), 2);

            // The output block is told directly. Its surroundings are then updated, except on the
            // side facing back at this gate, which is the opposite of the output direction.
            BlockPos outputPos = pos.func_177972_a(getOutputFace(state));
            world.func_190524_a(outputPos, this, pos);
            world.func_175695_a(outputPos, this, getOutputFace(state).func_176734_d());
        }
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Any neighbour change, including one at the output block, reruns the check. Nothing is
        // written directly here.
        checkState(world, pos, state);
    }

    @Override
    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (!world.field_72995_K) {
            
            // A newly placed gate is already POWERED, so with no inputs nothing is scheduled. The
            // output neighbour is then told at once so it picks up the signal.
            boolean should = computeOutput(getInputSignals(state, world, pos));
            if (state.func_177229_b(POWERED) != should) {
                world.func_205220_G_().func_205360_a(pos, this, 1);
            } else {
                // No tick needed; still notify the block at the output
                BlockPos outputPos = pos.func_177972_a(getOutputFace(state));
                world.func_190524_a(outputPos, this, pos);
                world.func_175695_a(outputPos, this, getOutputFace(state).func_176734_d());
            }
        }
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a real swap to another block counts. A change of this block's own state, such as
        // POWERED flipping, keeps the block and skips the cleanup.
        if (!state.func_203425_a(newState.func_177230_c())) {
            super.func_196243_a(state, world, pos, newState, isMoving);
            // A gate that was off sent no signal, so its output side needs no update when the gate
            // is removed.
            if (!world.field_72995_K && (Boolean) state.func_177229_b(POWERED)) {
                BlockPos outputPos = pos.func_177972_a(getOutputFace(state));
                world.func_190524_a(outputPos, this, pos);
                world.func_175695_a(outputPos, this, getOutputFace(state).func_176734_d());
            }
        }
    }

    // ── Placement geometry (wall mount) ──

    @Override
    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        // The support must be a sturdy face of the block behind, tested on its FACE side. For
        // example, FACE NORTH checks the block to the south, on its north face.
        Direction wallDir = ((Direction) state.func_177229_b(FACE)).func_176734_d();
        BlockPos wallPos  = pos.func_177972_a(wallDir);
        return world.func_180495_p(wallPos).func_224755_d(world, wallPos, (Direction) state.func_177229_b(FACE));
    }

    @Override
    public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
        // Only a change on the wall side can remove support. If the support is gone, the gate
        // becomes air.
        if (facing == ((Direction) state.func_177229_b(FACE)).func_176734_d() && !state.func_196955_c(world, currentPos)) {
            return Blocks.field_150350_a.func_176223_P();
        }
        return super.func_196271_a(state, facing, facingState, world, currentPos, facingPos);
    }

    /**
     * True for every state, even while POWERED is false.
     */
    public boolean func_149744_f(BlockState state) { return true; }

    /**
     * Gives 15 only while POWERED and only when side is the opposite of the output. For example,
     * with output EAST, side WEST gives 15 and every other side gives 0.
     */
    public int func_180656_a(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
        if (!(Boolean) state.func_177229_b(POWERED)) return 0;
        return side == getOutputFace(state).func_176734_d() ? 15 : 0;
    }

    public int func_176211_b(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
        // Returns the same value as the method above, so both queries give the output side its
        // full 15.
        return func_180656_a(state, world, pos, side);
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // computeIfAbsent on a ConcurrentHashMap builds each state's shape at most once, even when
        // threads race.
        return SHAPE_CACHE.computeIfAbsent(state, AntlineNotGateBlock::buildShape);
    }

    private static VoxelShape buildShape(BlockState state) {
        Direction face = (Direction) state.func_177229_b(FACE);
        switch (face) {
            // Each shape is a 10×10 plate two pixels thick, on the side opposite FACE against the
            // wall. For example, FACE NORTH gives z 14–16.
            case NORTH: return Block.func_208617_a(3.0, 3.0, 14.0,  13.0, 13.0, 16.0);
            case SOUTH: return Block.func_208617_a(3.0, 3.0, 0.0,   13.0, 13.0, 2.0);
            case EAST:  return Block.func_208617_a(0.0, 3.0, 3.0,   2.0,  13.0, 13.0);
            case WEST:  return Block.func_208617_a(14.0, 3.0, 3.0,  16.0, 13.0, 13.0);
            case UP:    return Block.func_208617_a(3.0, 0.0, 3.0,   13.0, 2.0,  13.0);
            case DOWN:  return Block.func_208617_a(3.0, 14.0, 3.0,  13.0, 16.0, 13.0);
            default:    return VoxelShapes.func_197868_b();
        }
    }

    // ── Block placement ───────────────────────────────────────────────────

    @Nullable
    public BlockState func_196258_a(BlockItemUseContext context) {
        Direction clickedFace = context.func_196000_l();
        // The output comes from where on the face the click landed. Sneaking flips it to the
        // opposite side.
        Direction facing = facingFromClickQuadrant(clickedFace, context);

        if (context.func_195999_j() != null && context.func_195999_j().func_225608_bj_()) {
            facing = facing.func_176734_d();
        }

        BlockState state = (BlockState) ((BlockState) ((BlockState)
                this.func_176223_P()
                .func_206870_a(FACE,   clickedFace))
                .func_206870_a(FACING, facing))
                .func_206870_a(POWERED, true);
        // Returning null refuses the placement when the wall behind cannot hold the gate.
        return state.func_196955_c(context.func_195991_k(), context.func_195995_a()) ? state : null;
    }

    /**
     * Picks the output direction from the part of the clicked face that was hit:
     * the axis whose hit coordinate lies farthest from the centre wins.
     */
    private static Direction facingFromClickQuadrant(Direction face, BlockItemUseContext context) {
        Vector3d hit = context.func_221532_j();
        BlockPos pos = context.func_195995_a();
        // fx, fy and fz are the hit point relative to the block's corner, each within 0–1.
        double fx = hit.field_72450_a - pos.func_177958_n();
        double fy = hit.field_72448_b - pos.func_177956_o();
        double fz = hit.field_72449_c - pos.func_177952_p();

        double u, v;
        Direction uNeg, uPos, vNeg, vPos;
        // u and v are the two axes lying in the face. They are mirrored where needed so that uNeg
        // and vNeg sit at 0 and uPos and vPos at 1. The default branch handles DOWN.
        switch (face) {
            case NORTH: u = fx;       uNeg = Direction.WEST;  uPos = Direction.EAST;  v = fy;       vNeg = Direction.DOWN;  vPos = Direction.UP;    break;
            case SOUTH: u = 1.0 - fx; uNeg = Direction.EAST;  uPos = Direction.WEST;  v = fy;       vNeg = Direction.DOWN;  vPos = Direction.UP;    break;
            case EAST:  u = fz;       uNeg = Direction.NORTH; uPos = Direction.SOUTH; v = fy;       vNeg = Direction.DOWN;  vPos = Direction.UP;    break;
            case WEST:  u = 1.0 - fz; uNeg = Direction.SOUTH; uPos = Direction.NORTH; v = fy;       vNeg = Direction.DOWN;  vPos = Direction.UP;    break;
            case UP:    u = fx;       uNeg = Direction.WEST;  uPos = Direction.EAST;  v = fz;       vNeg = Direction.NORTH; vPos = Direction.SOUTH; break;
            default:    u = fx;       uNeg = Direction.WEST;  uPos = Direction.EAST;  v = 1.0 - fz; vNeg = Direction.SOUTH; vPos = Direction.NORTH; break;
        }

        double du = Math.abs(u - 0.5);
        double dv = Math.abs(v - 0.5);
        // Ties go to the u axis. Example: FACE NORTH with fx 0.9 and fy 0.6 gives du 0.4 and dv
        // 0.1. u wins, and since 0.9 ≥ 0.5 the result is EAST.
        if (du >= dv) {
            return u < 0.5 ? uNeg : uPos;
        } else {
            return v < 0.5 ? vNeg : vPos;
        }
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // All three properties must be registered here, or the state setters in the constructor
        // and placement would throw for an unknown property.
        builder.func_206894_a(FACE, FACING, POWERED);
    }
}
