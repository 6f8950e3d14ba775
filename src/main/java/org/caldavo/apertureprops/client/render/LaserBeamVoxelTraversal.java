/*
 * Walks the block cells along a straight line from start to target, handing each cell to a visitor
 * until it returns a non-null answer, and returns the fallback if none does. Lines spanning at
 * most maxSteps cells are walked exactly with a grid-stepping algorithm that visits every cell the
 * line enters. Longer lines are sampled at evenly spaced points instead, so cells between samples
 * can be skipped.
 */
package org.caldavo.apertureprops.client.render;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

final class LaserBeamVoxelTraversal {
    private LaserBeamVoxelTraversal() {
    }

    /**
     * Visits the blocks between start and target until the visitor returns a non-null result.
     * Short rays are walked block by block; longer ones are sampled in at most maxSteps steps.
     */
    static <T> T traverse(Vector3d start, Vector3d target, int maxSteps, Function<BlockPos, T> visitor, T fallback) {
        // rawSteps is the largest per-axis difference in block coordinates, i.e. the minimum
        // number of cell steps from start cell to target cell.
        int rawSteps = Math.max(
            Math.abs(floor(target.field_72450_a) - floor(start.field_72450_a)),
            Math.max(
                Math.abs(floor(target.field_72448_b) - floor(start.field_72448_b)),
                Math.abs(floor(target.field_72449_c) - floor(start.field_72449_c))
            )
        );
        // Start and target in the same cell: the visitor is never called, not even for that cell.
        if (rawSteps == 0) {
            return fallback;
        }
        if (rawSteps <= maxSteps) {
            return traverseExactly(start, target, visitor, fallback);
        }
        return traverseSampled(start, target, rawSteps, maxSteps, visitor, fallback);
    }

    /**
     * Visits the start cell first, then each cell the line enters, including the target cell; the
     * fallback is returned only after the target cell's visit came back null.
     */
    private static <T> T traverseExactly(Vector3d start, Vector3d target, Function<BlockPos, T> visitor, T fallback) {
        int x = floor(start.field_72450_a);
        int y = floor(start.field_72448_b);
        int z = floor(start.field_72449_c);
        int targetX = floor(target.field_72450_a);
        int targetY = floor(target.field_72448_b);
        int targetZ = floor(target.field_72449_c);

        T result = visitor.apply(new BlockPos(x, y, z));
        if (result != null) {
            return result;
        }

        double dx = target.field_72450_a - start.field_72450_a;
        double dy = target.field_72448_b - start.field_72448_b;
        double dz = target.field_72449_c - start.field_72449_c;
        int stepX = Integer.compare(targetX, x);
        int stepY = Integer.compare(targetY, y);
        int stepZ = Integer.compare(targetZ, z);
        // t runs from 0 at start to 1 at target, so tDelta is the t needed to cross one whole cell
        // on that axis; an axis whose cell never changes gets infinity and is never stepped.
        double tDeltaX = stepX == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0D / dx);
        double tDeltaY = stepY == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0D / dy);
        double tDeltaZ = stepZ == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0D / dz);
        double tMaxX = firstBoundaryT(start.field_72450_a, dx, stepX);
        double tMaxY = firstBoundaryT(start.field_72448_b, dy, stepY);
        double tMaxZ = firstBoundaryT(start.field_72449_c, dz, stepZ);

        do {
            if (x == targetX && y == targetY && z == targetZ) {
                return fallback;
            }
            // Steps along whichever axis reaches its next cell boundary at the smallest t; on a
            // tie between x and y the y/z branch is taken, and on ties with z the z axis is
            // stepped.
            if (tMaxX < tMaxY) {
                if (tMaxX < tMaxZ) {
                    x += stepX;
                    tMaxX += tDeltaX;
                } else {
                    z += stepZ;
                    tMaxZ += tDeltaZ;
                }
            } else if (tMaxY < tMaxZ) {
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                z += stepZ;
                tMaxZ += tDeltaZ;
            }

            result = visitor.apply(new BlockPos(x, y, z));
        } while (result == null);

        return result;
    }

    /**
     * Returns the t of the first boundary crossing on one axis, e.g. coordinate 2.3 with delta 4
     * and step +1 gives (3 - 2.3) / 4 = 0.175.
     */
    private static double firstBoundaryT(double coordinate, double delta, int step) {
        if (step > 0) {
            return (floor(coordinate) + 1.0D - coordinate) / Math.abs(delta);
        }
        if (step < 0) {
            return (coordinate - floor(coordinate)) / Math.abs(delta);
        }
        return Double.POSITIVE_INFINITY;
    }

    private static <T> T traverseSampled(
        Vector3d start,
        Vector3d target,
        int rawSteps,
        int maxSteps,
        Function<BlockPos, T> visitor,
        T fallback
    ) {
        int stride = 1;
        int steps = rawSteps;
        if (rawSteps > maxSteps) {
            // Stride is ceil(rawSteps / maxSteps) and steps is ceil(rawSteps / stride); e.g. 100
            // cells with maxSteps 48 gives stride 3 and 34 samples at t = 0, 0.03, up to 0.99, so
            // the target point at t = 1 is not sampled.
            stride = (rawSteps + maxSteps - 1) / maxSteps;
            steps = (rawSteps + stride - 1) / stride;
        }

        Set<Long> visited = new HashSet<>();
        for (int i = 0; i < steps; i++) {
            double t = (double) (i * stride) / rawSteps;
            BlockPos pos = new BlockPos(
                start.field_72450_a + (target.field_72450_a - start.field_72450_a) * t,
                start.field_72448_b + (target.field_72448_b - start.field_72448_b) * t,
                start.field_72449_c + (target.field_72449_c - start.field_72449_c) * t
            );
            // Distinct samples can round into the same cell; the packed position keeps each cell
            // to a single visit.
            if (!visited.add(pos.func_218275_a())) {
                continue;
            }

            T result = visitor.apply(pos);
            if (result != null) {
                return result;
            }
        }

        return fallback;
    }

    /**
     * Floor without Math.floor: truncation is lowered by one for negative non-integers, e.g. -1.2
     * becomes -2.
     */
    private static int floor(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }
}
