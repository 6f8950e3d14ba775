/*
 * Provides an abstract redstone gate whose subclasses decide the output from five input levels and
 * a chosen input count. A neighbour change or placement makes the server compute the wanted output
 * and, if POWERED differs, schedule a zero-delay tick. The tick recomputes, stores POWERED and
 * notifies around the gate and its output target. When powered, the gate emits level 15 only on
 * the output side. INPUTS (2 to 5) is passed to computeOutput and changed through cycleInputCount.
 */
package org.caldavo.apertureprops.block;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.IntegerProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public abstract class LogicGateBlock extends Block implements IGateBlock {

    /**
     * FACING is the output face; the opposite side is the cascade input.
     */
    public static final DirectionProperty FACING   = BlockStateProperties.field_208155_H;
    public static final BooleanProperty   POWERED  = BlockStateProperties.field_208194_u;
    /** Number of inputs used: 2-5. */
    public static final IntegerProperty   INPUTS   = IntegerProperty.func_177719_a("inputs", 2, 5);

    public LogicGateBlock(AbstractBlock.Properties props) {
        super(props);
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(POWERED, false)
                .func_206870_a(INPUTS, 2));
    }

    /** Compute the logical output from the 5 side signals; implemented by each subclass. */
    protected abstract boolean computeOutput(int[] signals, int inputCount);

    // ── IGateBlock ───────────────────────────────────────────────────────────

    @Override
    public Direction getOutputFace(BlockState state) {
        return state.func_177229_b(FACING);
    }

    @Override
    public boolean isPowered(BlockState state) {
        return state.func_177229_b(POWERED);
    }

    // ── Signal reading ────────────────────────────────────────────────────────

    /**
     * Returns a 5-element array of redstone signal levels read from every
     * side that is NOT the output face.
     */
    protected int[] getInputSignals(BlockState state, World world, BlockPos pos) {
        Direction out   = getOutputFace(state);
        Direction back  = state.func_177229_b(FACING).func_176734_d(); // cascade input side
        int[] signals = new int[5];
        int idx = 0;
        // Input order follows Direction.values() with the output skipped, e.g. FACING NORTH gives
        // [DOWN, UP, SOUTH, WEST, EAST].
        for (Direction side : Direction.values()) {
            if (side == out) continue;
            BlockPos sidePos = pos.func_177972_a(side);
            BlockState sideState = world.func_180495_p(sidePos);
            Block sideBlock = sideState.func_177230_c();
            // Starts from the signal the neighbour emits toward this side; the back-side rule
            // below may raise it.
            int sig = world.func_175651_c(sidePos, side);
            // On the back side, a powered gate facing the same way counts as a
            // full-strength input.
            if (side == back
                    && (sideBlock instanceof LogicGateBlock || sideBlock instanceof NotGateBlock)
                    && sideState.func_177229_b(FACING) == state.func_177229_b(FACING)
                    && sideState.func_177229_b(POWERED))
                sig = 15;
            signals[idx++] = sig;
        }
        return signals;
    }

    // ── State computation ─────────────────────────────────────────────────────

    public void checkState(World world, BlockPos pos, BlockState state) {
        // Only the server decides outputs; clients receive the result through the state change.
        if (world.field_72995_K) return;
        boolean should = computeOutput(getInputSignals(state, world, pos),
                                       state.func_177229_b(INPUTS));
        if (state.func_177229_b(POWERED) != should)
            world.func_205220_G_().func_205360_a(pos, this, 0);
    }

    /**
     * Returns a new state with INPUTS incremented (wrapping 5→2) or decremented
     * (wrapping 2→5) depending on {@code reverse}.
     */
    public BlockState cycleInputCount(BlockState state, boolean reverse) {
        int cur = state.func_177229_b(INPUTS);
        // Wraps in both directions: 5 forward gives 2, 2 reversed gives 5, 3 forward gives 4.
        int next = reverse ? (cur <= 2 ? 5 : cur - 1) : (cur >= 5 ? 2 : cur + 1);
        return state.func_206870_a(INPUTS, next);
    }

    // ── Block ─────────────────────────────────────────────────────────────────

    @Override
    public void func_225534_a_(BlockState state, ServerWorld world, BlockPos pos, Random rand) {
        boolean should = computeOutput(getInputSignals(state, world, pos),
                                       state.func_177229_b(INPUTS));
        if (state.func_177229_b(POWERED) != should) {
            // Flag 2 sends the change to clients without a neighbour update, so the two
            // notifications below are made explicitly.
            world.func_180501_a(pos, state.func_206870_a(POWERED, should), 2);
            Direction out = getOutputFace(state);
            // Refreshes the blocks around the output target first, then this gate's own
            // neighbours.
            world.func_195593_d(pos.func_177972_a(out), this);
            world.func_195593_d(pos, this);
        }
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos,
                              Block block, BlockPos fromPos, boolean isMoving) {
        checkState(world, pos, state);
    }

    /**
     * Re-evaluates the output once the block is placed.
     */
    @Override
    public void func_220082_b(BlockState state, World world, BlockPos pos,
                              BlockState oldState, boolean isMoving) {
        checkState(world, pos, state);
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos,
                              BlockState newState, boolean isMoving) {
        // Changes only to POWERED or INPUTS keep the same block and skip this cleanup.
        if (!state.func_203425_a(newState.func_177230_c())) {
            super.func_196243_a(state, world, pos, newState, isMoving);
            if (state.func_177229_b(POWERED)) {
                // Notify our own 6 neighbours so wires/other gates adjacent to us clear.
                world.func_195593_d(pos, this);
                // Also notify the neighbours of the block our output was feeding.
                world.func_195593_d(pos.func_177972_a(getOutputFace(state)), this);
            }
        }
    }

    /**
     * Marks the gate as a redstone source so neighbours query its signal.
     */
    @Override
    public boolean func_149744_f(BlockState state) { return true; }

    @Override
    public int func_180656_a(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
        if (!state.func_177229_b(POWERED)) return 0;
        // Gives 15 only when the queried side is opposite the output face; every other side, and
        // every side while unpowered, gets 0.
        return side == getOutputFace(state).func_176734_d() ? 15 : 0;
    }

    @Override
    public int func_176211_b(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
        // Direct signal is the same as the weak signal.
        return func_180656_a(state, world, pos, side);
    }

    // ── Placement ─────────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext ctx) {
        // The output faces opposite the player's nearest looking direction, e.g. looking north
        // gives a south-facing output; sneaking reverses it to north.
        Direction face = ctx.func_196010_d().func_176734_d();
        if (ctx.func_195999_j() != null && ctx.func_195999_j().func_225608_bj_())
            face = face.func_176734_d();
        return this.func_176223_P()
                .func_206870_a(FACING, face)
                .func_206870_a(POWERED, false)
                .func_206870_a(INPUTS, 2);
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Registers all three properties used by the default and placement states.
        builder.func_206894_a(FACING, POWERED, INPUTS);
    }
}
