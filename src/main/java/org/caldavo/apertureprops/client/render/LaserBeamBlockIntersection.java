/*
 * Tests whether the straight segment from start to end enters or touches the unit cube of a block,
 * by clipping the segment's parameter range axis by axis. An axis that leaves no overlap ends the
 * test at once.
 */
package org.caldavo.apertureprops.client.render;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

/**
 * Whether a beam segment passes through a block's unit cube.
 */
final class LaserBeamBlockIntersection {
    private static final double EPSILON = 1.0E-7D;

    private LaserBeamBlockIntersection() {
    }

    /**
     * Slab test of the segment start..end against [x, x+1] x [y, y+1] x [z, z+1]; touching the
     * surface counts.
     */
    static boolean segmentIntersectsUnitBlock(Vector3d start, Vector3d end, BlockPos pos) {
        double[] from = { start.field_72450_a, start.field_72448_b, start.field_72449_c };
        double[] delta = { end.field_72450_a - from[0], end.field_72448_b - from[1], end.field_72449_c - from[2] };
        double[] min = { pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p() };
        // enter and exit bound the part of the segment, as a fraction from 0 at start to 1 at end,
        // that is still inside every slab checked so far.
        double enter = 0.0D;
        double exit = 1.0D;
        for (int axis = 0; axis < 3; axis++) {
            // Widening each slab by EPSILON lets a segment that only grazes a face still count.
            double lo = min[axis] - EPSILON;
            double hi = min[axis] + 1.0D + EPSILON;
            // A segment that barely moves on this axis can't be divided by, so it only has to
            // start within the slab.
            if (Math.abs(delta[axis]) < 1.0E-12D) {
                if (from[axis] < lo || from[axis] > hi) {
                    return false;
                }
                continue;
            }
            // t1 and t2 are where the segment crosses the slab's two planes. Example: start y 2,
            // end y -1, block y 0 gives delta -3, t1 about 0.667 and t2 about 0.333, so the inside
            // part is 0.333 to 0.667.
            double t1 = (lo - from[axis]) / delta[axis];
            double t2 = (hi - from[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
            // When the latest entry comes after the earliest exit, no point is inside all slabs.
            if (enter > exit) {
                return false;
            }
        }
        return true;
    }
}
