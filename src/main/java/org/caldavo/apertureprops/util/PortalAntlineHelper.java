/*
 * Reads and writes the logical on state of antline indicator and timer blocks, found by registry
 * name, by looking up their properties by name rather than through typed references.
 * parseAntlineActive turns a state into true, false, or null for unrelated blocks. The
 * neighbourhood scans feed those values either into an early-exit test for any active block or
 * into antlineConsensus. setIndicatorLogicalState works in the opposite direction, mapping a
 * logical state back to the raw activated property through the reversed flag, and only on the
 * server.
 */
package org.caldavo.apertureprops.util;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.Property;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public final class PortalAntlineHelper {

    /**
     * Registry ids compared as text against a block's registry name; indicators and timers are the
     * only blocks parseAntlineActive reports on.
     */
    public static final String ANTLINE_INDICATOR = "portalmod:antline_indicator";
    public static final String ANTLINE_TIMER = "portalmod:antline_timer";

    private PortalAntlineHelper() {}

    /**
     * Scans the 26 cells of the surrounding 3x3x3 cube, diagonals included, and stops at the first
     * logically active one; one mutable position is reused for every cell.
     */
    public static boolean hasActiveAntlineAdjacent(World world, BlockPos pos) {
        BlockPos.Mutable mut = new BlockPos.Mutable();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    mut.func_181079_c(pos.func_177958_n() + dx, pos.func_177956_o() + dy, pos.func_177952_p() + dz);
                    // Comparing with Boolean.TRUE treats null, meaning not an antline block, the
                    // same as inactive.
                    if (Boolean.TRUE.equals(parseAntlineActive(world.func_180495_p(mut)))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Logical state of an antline indicator or timer, or null for any other block. */
    @Nullable
    public static Boolean parseAntlineActive(BlockState checkState) {
        ResourceLocation registryName = checkState.func_177230_c().getRegistryName();
        if (registryName == null) return null;
        // Defaults apply when a property is absent: not reversed, no signal, and a timer value of
        // -1, which logicalAntlineActive treats as running.
        boolean reversed = false;
        boolean signal = false;
        int timerValue = -1;
        for (Property<?> prop : checkState.func_235904_r_()) {
            if (prop.func_177701_a().equals("reversed")) reversed = (Boolean) checkState.func_177229_b(prop);
            if (prop.func_177701_a().equals("activated")) signal = (Boolean) checkState.func_177229_b(prop);
            if (prop.func_177701_a().equals("timer")) timerValue = (Integer) checkState.func_177229_b(prop);
        }
        return logicalAntlineActive(registryName.toString(), reversed, signal, timerValue);
    }

    @Nullable
    static Boolean logicalAntlineActive(String blockId, boolean reversed, boolean activated, int timerValue) {
        if (!ANTLINE_INDICATOR.equals(blockId) && !ANTLINE_TIMER.equals(blockId)) return null;
        // A timer runs while its value is below 9, an indicator follows activated, and reversed
        // flips either; for example, a timer at 3 with reversed true gives true ^ true = false.
        boolean isRunning = ANTLINE_TIMER.equals(blockId) ? timerValue < 9 : activated;
        return isRunning ^ reversed;
    }

    /** -1: no indicators, 1: all active, 0: all inactive, 2: mixed. */
    static int antlineConsensus(int activeCount, int inactiveCount, int totalIndicators) {
        if (totalIndicators == 0) return -1;
        // An active count equal to the total wins before the inactive check, and the callers'
        // counts always sum to the total, so 2 active and 1 inactive out of 3 gives 2.
        if (activeCount == totalIndicators) return 1;
        if (inactiveCount == totalIndicators) return 0;
        return 2;
    }

    public static int getAntlineStateNearCable(World world, BlockPos cablePos) {
        // Counts over the 5x5x5 cube around the cable, 124 cells without the centre, and reports
        // the result as an antlineConsensus code.
        int activeCount = 0, inactiveCount = 0, totalIndicators = 0;
        int bx = cablePos.func_177958_n(), by = cablePos.func_177956_o(), bz = cablePos.func_177952_p();
        BlockPos.Mutable mut = new BlockPos.Mutable();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    mut.func_181079_c(bx + dx, by + dy, bz + dz);
                    Boolean active = parseAntlineActive(world.func_180495_p(mut));
                    if (active == null) continue;
                    totalIndicators++;
                    if (active) activeCount++; else inactiveCount++;
                }
            }
        }
        return antlineConsensus(activeCount, inactiveCount, totalIndicators);
    }

    public static int getAntlineStateAdjacentToCable(World world, BlockPos cablePos, Direction facing) {
        int activeCount = 0, inactiveCount = 0, totalIndicators = 0;
        // Checks the six direct neighbours except the facing side, so at most five blocks are
        // counted; the skipped side is where applyAntlineIndicatorInFront writes.
        for (Direction dir : Direction.values()) {
            if (dir == facing) continue;
            BlockPos checkPos = cablePos.func_177972_a(dir);
            Boolean active = parseAntlineActive(world.func_180495_p(checkPos));
            if (active == null) continue;
            totalIndicators++;
            if (active) activeCount++; else inactiveCount++;
        }
        return antlineConsensus(activeCount, inactiveCount, totalIndicators);
    }

    public static boolean setIndicatorLogicalState(World world, BlockPos target, boolean logicalOn) {
        // Client worlds are left untouched and report false.
        if (world.field_72995_K) return false;
        BlockState state = world.func_180495_p(target);
        ResourceLocation reg = state.func_177230_c().getRegistryName();
        if (reg == null || !reg.toString().equals(ANTLINE_INDICATOR)) return false;
        BooleanProperty activatedProp = null;
        BooleanProperty reversedProp = null;
        for (Property<?> prop : state.func_235904_r_()) {
            if (!(prop instanceof BooleanProperty)) continue;
            if (prop.func_177701_a().equals("activated")) activatedProp = (BooleanProperty) prop;
            if (prop.func_177701_a().equals("reversed")) reversedProp = (BooleanProperty) prop;
        }
        // Without a boolean activated property the state cannot be written, so the call reports
        // false.
        if (activatedProp == null) return false;
        boolean rev = reversedProp != null && state.func_177229_b(reversedProp);
        // The raw value is the logical value XOR reversed, the inverse of logicalAntlineActive for
        // indicators; for example, logicalOn true on a reversed indicator stores activated false.
        boolean newActivated = logicalOn ^ rev;
        // Returns false without writing when the raw value already matches, so repeated calls
        // cause no block updates.
        if (state.func_177229_b(activatedProp) == newActivated) return false;
        // Flag 2 sends the change to clients without notifying neighbours.
        world.func_180501_a(target, state.func_206870_a(activatedProp, newActivated), 2);
        return true;
    }

    public static void applyAntlineIndicatorInFront(World world, BlockPos cablePos, Direction facing, boolean logicalOn) {
        if (world.field_72995_K) return;
        BlockPos indicatorPos = cablePos.func_177972_a(facing);
        // The boolean result is dropped; a timer in front is never changed, because the target
        // must be an indicator.
        setIndicatorLogicalState(world, indicatorPos, logicalOn);
    }

    public static boolean isAntlineIndicator(BlockState state) {
        ResourceLocation reg = state.func_177230_c().getRegistryName();
        // Timers do not match here, only indicators.
        return reg != null && ANTLINE_INDICATOR.equals(reg.toString());
    }
}
