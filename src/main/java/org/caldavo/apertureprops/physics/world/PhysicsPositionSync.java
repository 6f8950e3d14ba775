/*
 * Splits a world position into an integer block anchor plus three float offsets for transport, and
 * rebuilds it in double precision. It also blends two samples for rendering and extrapolates a
 * held position from two samples with a distance cap.
 */
package org.caldavo.apertureprops.physics.world;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

/**
 * Converts world coordinates to a BlockPos plus three small floating-point
 * offsets for network transport. This avoids sending single-precision
 * coordinates that are too coarse for large positions in a normal world.
 */
public final class PhysicsPositionSync {
    private PhysicsPositionSync() {
    }

    public static Encoded encode(double x, double y, double z) {
        // The anchor is the floor on each axis. For example, -0.25 gives anchor -1 and offset
        // 0.75.
        int anchorX = floorToInt(x);
        int anchorY = floorToInt(y);
        int anchorZ = floorToInt(z);
        // Each offset is measured from the floored anchor, so it runs from 0 up to about 1, and
        // float precision goes only to the fraction.
        return new Encoded(new BlockPos(anchorX, anchorY, anchorZ),
                (float) (x - anchorX),
                (float) (y - anchorY),
                (float) (z - anchorZ));
    }

    public static Vector3d decode(BlockPos anchor, float localX, float localY, float localZ) {
        // Adds each float offset to its anchor coordinate in double, which reverses encode up to
        // float rounding.
        return new Vector3d((double) anchor.func_177958_n() + localX, (double) anchor.func_177956_o() + localY,
                (double) anchor.func_177952_p() + localZ);
    }

    public static Vector3d interpolate(Vector3d previous, Vector3d current, float partialTicks) {
        // partialTicks is clamped to 0..1. For example, 1.3 returns current and -0.2 returns
        // previous.
        double progress = Math.max(0.0, Math.min(1.0, partialTicks));
        return new Vector3d(
                previous.field_72450_a + (current.field_72450_a - previous.field_72450_a) * progress,
                previous.field_72448_b + (current.field_72448_b - previous.field_72448_b) * progress,
                previous.field_72449_c + (current.field_72449_c - previous.field_72449_c) * progress);
    }

    /**
     * Extrapolates the next position from two authoritative samples, limiting
     * the extrapolated movement to the given maximum distance.
     */
    public static Vector3d predictHeldPosition(Vector3d previousAuthoritative,
            Vector3d currentAuthoritative, double maximumPredictionDistance) {
        // A negative cap is rejected before any math is done.
        if (maximumPredictionDistance < 0.0) {
            throw new IllegalArgumentException("maximumPredictionDistance cannot be negative");
        }

        Vector3d movement = currentAuthoritative.func_178788_d(previousAuthoritative);
        double distance = movement.func_72433_c();
        // For example, previous (0,0,0) and current (3,4,0) give distance 5; with cap 1 the
        // movement is scaled to (0.6,0.8,0), so the result is (3.6,4.8,0). The distance check
        // prevents dividing by zero, and a cap of 0 returns current.
        if (distance > maximumPredictionDistance && distance > 0.0) {
            movement = movement.func_186678_a(maximumPredictionDistance / distance);
        }
        return currentAuthoritative.func_178787_e(movement);
    }

    private static int floorToInt(double value) {
        // The cast rounds toward zero, so a negative non-integer is stepped down by one. For
        // example, -2.5 casts to -2 and returns -3.
        int truncated = (int) value;
        return value < truncated ? truncated - 1 : truncated;
    }

    /** Holds one block-space anchor and a compact local offset from that anchor. */
    public static final class Encoded {
        private final BlockPos anchor;
        private final float localX;
        private final float localY;
        private final float localZ;

        private Encoded(BlockPos anchor, float localX, float localY, float localZ) {
            this.anchor = anchor;
            this.localX = localX;
            this.localY = localY;
            this.localZ = localZ;
        }

        public BlockPos getAnchor() {
            return anchor;
        }

        public float getLocalX() {
            return localX;
        }

        public float getLocalY() {
            return localY;
        }

        public float getLocalZ() {
            return localZ;
        }
    }
}
