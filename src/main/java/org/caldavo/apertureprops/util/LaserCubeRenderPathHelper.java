/*
 * Edits a laser render path in place so that points sitting at stored cube source positions follow
 * the cubes' current centers.
 */
package org.caldavo.apertureprops.util;

import java.util.List;

import net.minecraft.util.math.vector.Vector3d;

public final class LaserCubeRenderPathHelper {
    private static final double MAX_SOURCE_SNAP_DISTANCE_SQR = 4D;
    private static final double SOURCE_MATCH_DISTANCE_SQR = 0.25D;

    private LaserCubeRenderPathHelper() {
    }

    /**
     * For each source, path points within 0.5 blocks (squared distance under 0.25) become the
     * nearest live center within 2 blocks; a source with no live center that close changes
     * nothing. The list is modified with set, so it must be mutable, and a point already replaced
     * can be matched again by a later source.
     */
    public static void snapCubeSourcePoints(List<Vector3d> path, List<Vector3d> cubeSources,
            List<Vector3d> liveCubeCenters) {
        if (path == null || cubeSources == null || liveCubeCenters == null
                || path.isEmpty() || cubeSources.isEmpty() || liveCubeCenters.isEmpty()) {
            return;
        }

        for (Vector3d source : cubeSources) {
            Vector3d liveCenter = closestLiveCenter(source, liveCubeCenters);
            if (liveCenter == null) {
                continue;
            }

            for (int i = 0; i < path.size(); i++) {
                if (isCubeSourceMatch(path.get(i), source)) {
                    path.set(i, liveCenter);
                }
            }
        }
    }

    public static boolean isCubeSourceMatch(Vector3d point, Vector3d source) {
        return point != null && source != null
                && point.func_72436_e(source) < SOURCE_MATCH_DISTANCE_SQR;
    }

    private static Vector3d closestLiveCenter(Vector3d source, List<Vector3d> liveCubeCenters) {
        Vector3d closest = null;
        // Starting the best distance at the snap limit makes the strict comparison reject centers
        // 2 or more blocks away; on ties the first center is kept.
        double closestDist = MAX_SOURCE_SNAP_DISTANCE_SQR;

        for (Vector3d liveCenter : liveCubeCenters) {
            if (liveCenter == null) {
                continue;
            }
            double dist = source.func_72436_e(liveCenter);
            if (dist < closestDist) {
                closestDist = dist;
                closest = liveCenter;
            }
        }

        return closest;
    }
}
