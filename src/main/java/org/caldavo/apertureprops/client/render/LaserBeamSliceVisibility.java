/*
 * Decides, per beam slice, whether the laser must be drawn in the pre-translucent pass. A slice
 * needs it when its own path runs through a translucent block, or when the camera's ray to its
 * start, midpoint or end meets a translucent block before an opaque one. Both tests are memoised
 * in static maps that are cleared only when beginFrame sees a new frame number, so callers must
 * call beginFrame once per frame before querying. shouldDrawInPhase then combines the cached pre
 * flag with a check for laser emitter, catcher and relay blocks and hands the choice to
 * LaserBeamSlicePhaseSelection.
 */
package org.caldavo.apertureprops.client.render;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;
import org.caldavo.apertureprops.util.LaserRaycastTags;
import org.caldavo.apertureprops.util.PortalAntlineHelper;

final class LaserBeamSliceVisibility {
    /**
     * Camera rays spanning more than this many block cells are sampled with a stride instead of
     * walked cell by cell.
     */
    private static final int MAX_CAMERA_RAY_STEPS = 48;
    /** Sub-slice length (blocks) for translucent depth splitting. */
    private static final float BEAM_SUB_SLICE_LENGTH = 1.0f;

    /**
     * Whole-slice results, keyed by sliceCacheKey over both slice endpoints and the camera
     * position.
     */
    private static final Map<Long, Boolean> SLICE_PRE_CACHE = new HashMap<>();
    /**
     * Per-point camera-ray results, keyed by pointCacheKey, so adjacent slices that share an
     * endpoint reuse one ray walk.
     */
    private static final Map<Long, Boolean> CAMERA_POINT_PRE_CACHE = new HashMap<>();
    /**
     * Starts at -1 so the first beginFrame call records its frame; entries survive until a
     * different frame number arrives.
     */
    private static int cacheFrame = -1;

    private LaserBeamSliceVisibility() {
    }

    /**
     * Calling this again with the same frame keeps the caches, so repeated calls within one frame
     * are harmless.
     */
    static void beginFrame(int frame) {
        if (cacheFrame != frame) {
            SLICE_PRE_CACHE.clear();
            CAMERA_POINT_PRE_CACHE.clear();
            cacheFrame = frame;
        }
    }

    /**
     * True if some world-space slice of the render path would need the pre-translucent pass.
     * Uses the cached slice tests and returns at the first such slice.
     */
    static boolean pathNeedsPreTranslucentPass(LaserEmitterTileEntity tile, Vector3d camera) {
        World world = tile.func_145831_w();
        if (world == null) {
            return false;
        }

        List<Vector3d> points = tile.getRenderPathPoints();
        if (points.size() < 2) {
            return false;
        }

        for (int i = 0; i < points.size() - 1; i++) {
            Vector3d segmentStart = points.get(i);
            Vector3d segmentEnd = points.get(i + 1);
            Vector3d delta = segmentEnd.func_178788_d(segmentStart);
            double bodyLength = delta.func_72433_c();
            // Repeated path points give zero-length segments; skipping them also keeps the
            // division by bodyLength below from dividing by zero.
            if (bodyLength < 1.0e-6) {
                continue;
            }
            Vector3d dir = delta.func_186678_a(1.0 / bodyLength);
            // Cuts the segment into equal pieces no longer than one block, e.g. 2.5 blocks gives
            // ceil(2.5) = 3 slices with t bounds 0, 1/3, 2/3, 1, each about 0.83 blocks long.
            int slices = Math.max(1, (int) Math.ceil(bodyLength / BEAM_SUB_SLICE_LENGTH));
            for (int slice = 0; slice < slices; slice++) {
                float t0 = (float) slice / slices;
                float t1 = (float) (slice + 1) / slices;
                Vector3d sliceStart = segmentStart.func_178787_e(dir.func_186678_a(bodyLength * t0));
                Vector3d sliceEnd = segmentStart.func_178787_e(dir.func_186678_a(bodyLength * t1));
                if (usePreTranslucentPass(world, camera, sliceStart, sliceEnd)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns false for a missing world or endpoint; otherwise the computed answer is stored, so
     * later calls with the same slice and camera in this frame skip the block lookups.
     */
    static boolean usePreTranslucentPass(World world, Vector3d camera, Vector3d sliceStart, Vector3d sliceEnd) {
        if (world == null || sliceStart == null || sliceEnd == null) {
            return false;
        }

        // The camera position is part of the key, so the same slice seen from a different camera
        // position gets its own entry.
        long key = sliceCacheKey(camera, sliceStart, sliceEnd);
        Boolean cached = SLICE_PRE_CACHE.get(key);
        if (cached != null) {
            return cached;
        }

        boolean pre = computeSlicePre(world, camera, sliceStart, sliceEnd);
        SLICE_PRE_CACHE.put(key, pre);
        return pre;
    }

    /**
     * Unlike usePreTranslucentPass, the laser-element check here is not cached and rescans blocks
     * on every call.
     */
    static boolean shouldDrawInPhase(
        LaserBeamRenderPhase phase,
        boolean slicePre,
        World world,
        Vector3d sliceStart,
        Vector3d sliceEnd
    ) {
        boolean crossesBer = segmentPathCrossesLaserElementBer(world, sliceStart, sliceEnd);
        return LaserBeamSlicePhaseSelection.shouldDrawInPhase(phase, slicePre, crossesBer);
    }

    /**
     * Folds the bit patterns of all nine coordinates into one long with a multiply-by-31 hash;
     * exact equality of coordinates yields the same key.
     */
    private static long sliceCacheKey(Vector3d camera, Vector3d sliceStart, Vector3d sliceEnd) {
        long key = Double.doubleToLongBits(sliceStart.field_72450_a);
        key = key * 31L + Double.doubleToLongBits(sliceStart.field_72448_b);
        key = key * 31L + Double.doubleToLongBits(sliceStart.field_72449_c);
        key = key * 31L + Double.doubleToLongBits(sliceEnd.field_72450_a);
        key = key * 31L + Double.doubleToLongBits(sliceEnd.field_72448_b);
        key = key * 31L + Double.doubleToLongBits(sliceEnd.field_72449_c);
        key = key * 31L + Double.doubleToLongBits(camera.field_72450_a);
        key = key * 31L + Double.doubleToLongBits(camera.field_72448_b);
        key = key * 31L + Double.doubleToLongBits(camera.field_72449_c);
        return key;
    }

    /**
     * A slice that itself passes through a translucent block needs the pre pass without any camera
     * rays being cast; only otherwise are the three camera rays checked.
     */
    private static boolean computeSlicePre(World world, Vector3d camera, Vector3d sliceStart, Vector3d sliceEnd) {
        if (segmentPathCrossesTranslucent(world, sliceStart, sliceEnd)) {
            return LaserBeamSliceVisibilityPolicy.usePreTranslucentPass(true, false, false, false);
        }

        Vector3d midpoint = sliceStart.func_178787_e(sliceEnd.func_178788_d(sliceStart).func_186678_a(0.5));
        return LaserBeamSliceVisibilityPolicy.usePreTranslucentPass(
            false,
            cameraPointNeedsPreTranslucentPass(world, camera, sliceStart),
            cameraPointNeedsPreTranslucentPass(world, camera, midpoint),
            cameraPointNeedsPreTranslucentPass(world, camera, sliceEnd)
        );
    }

    /**
     * Caches by camera and point so a slice end point that is also the next slice's start is
     * traced once per frame.
     */
    private static boolean cameraPointNeedsPreTranslucentPass(World world, Vector3d camera, Vector3d point) {
        long key = pointCacheKey(camera, point);
        Boolean cached = CAMERA_POINT_PRE_CACHE.get(key);
        if (cached != null) {
            return cached;
        }

        boolean pre = cameraRayCrossesTranslucent(world, camera, point);
        CAMERA_POINT_PRE_CACHE.put(key, pre);
        return pre;
    }

    private static long pointCacheKey(Vector3d camera, Vector3d point) {
        long key = Double.doubleToLongBits(point.field_72450_a);
        key = key * 31L + Double.doubleToLongBits(point.field_72448_b);
        key = key * 31L + Double.doubleToLongBits(point.field_72449_c);
        key = key * 31L + Double.doubleToLongBits(camera.field_72450_a);
        key = key * 31L + Double.doubleToLongBits(camera.field_72448_b);
        key = key * 31L + Double.doubleToLongBits(camera.field_72449_c);
        return key;
    }

    private static boolean isLaserElementBerBlock(Block block) {
        return block == ModBlocks.LASER_EMITTER.get()
            || block == ModBlocks.LASER_CATCHER.get()
            || block == ModBlocks.LASER_RELAY.get();
    }

    /**
     * Scans every block in the slice's bounding box, widened by 1.0e-5 so endpoints lying on a
     * block face also pull in the neighbouring block; e.g. x from 3.0 to 5.0 gives minX =
     * floor(2.99999) = 2 and maxX = floor(5.00001) = 5. A matching block only counts if the exact
     * segment test says the segment enters its unit cube.
     */
    private static boolean segmentPathCrossesLaserElementBer(World world, Vector3d start, Vector3d end) {
        if (world == null) {
            return false;
        }

        Vector3d delta = end.func_178788_d(start);
        double length = delta.func_72433_c();
        if (length < 1.0e-6) {
            return false;
        }

        int minX = MathHelperFloor(Math.min(start.field_72450_a, end.field_72450_a) - 1.0e-5);
        int minY = MathHelperFloor(Math.min(start.field_72448_b, end.field_72448_b) - 1.0e-5);
        int minZ = MathHelperFloor(Math.min(start.field_72449_c, end.field_72449_c) - 1.0e-5);
        int maxX = MathHelperFloor(Math.max(start.field_72450_a, end.field_72450_a) + 1.0e-5);
        int maxY = MathHelperFloor(Math.max(start.field_72448_b, end.field_72448_b) + 1.0e-5);
        int maxZ = MathHelperFloor(Math.max(start.field_72449_c, end.field_72449_c) + 1.0e-5);

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (isLaserElementBerBlock(world.func_180495_p(pos).func_177230_c())
                        && LaserBeamBlockIntersection.segmentIntersectsUnitBlock(start, end, pos)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Samples the segment at about one point per block, steps = ceil(length) with i running
     * 0..steps so both endpoints are included; a 0.4-block slice gives steps 1 and samples at t =
     * 0 and 0.4.
     */
    private static boolean segmentPathCrossesTranslucent(World world, Vector3d start, Vector3d end) {
        Vector3d delta = end.func_178788_d(start);
        double length = delta.func_72433_c();
        if (length < 1.0e-6) {
            return false;
        }

        Vector3d dir = delta.func_186678_a(1.0 / length);
        int steps = Math.max(1, (int) Math.ceil(length));
        Set<Long> visited = new HashSet<>();
        for (int i = 0; i <= steps; i++) {
            double t = length * i / steps;
            BlockPos pos = new BlockPos(
                start.field_72450_a + dir.field_72450_a * t,
                start.field_72448_b + dir.field_72448_b * t,
                start.field_72449_c + dir.field_72449_c * t
            );
            // The packed block position skips cells already hit by an earlier sample, so each
            // block is tested at most once.
            if (!visited.add(pos.func_218275_a())) {
                continue;
            }

            BlockState state = world.func_180495_p(pos);
            if (isVisualTranslucentVolume(world, state, pos)
                && LaserBeamBlockIntersection.segmentIntersectsUnitBlock(start, end, pos)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Walks from the camera towards the target and stops at the first decisive block: an opaque
     * occluder returns false and a translucent volume returns true, so glass in front of stone
     * yields true and stone in front of glass yields false. If neither is met, or camera and
     * target share a cell, the fallback false is returned.
     */
    private static boolean cameraRayCrossesTranslucent(World world, Vector3d camera, Vector3d target) {
        return LaserBeamVoxelTraversal.traverse(camera, target, MAX_CAMERA_RAY_STEPS, pos -> {
            BlockState state = world.func_180495_p(pos);
            if (isOpaqueOccluder(world, state, pos)) {
                return Boolean.FALSE;
            }

            if (isVisualTranslucentVolume(world, state, pos)) {
                return Boolean.TRUE;
            }

            return null;
        }, false);
    }

    /**
     * A cast truncates towards zero, so negative non-integers are lowered by one: -0.5 casts to 0,
     * and since -0.5 < 0 the result is -1.
     */
    private static int MathHelperFloor(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    /**
     * Antline indicators, air, invisible blocks and the laser's own emitter, catcher and relay
     * blocks never count. Laser-passable blocks always count whatever their render layer, and any
     * other block counts only if its chunk render layer is RenderType.func_228645_f_.
     */
    private static boolean isVisualTranslucentVolume(World world, BlockState state, BlockPos pos) {
        if (PortalAntlineHelper.isAntlineIndicator(state)) {
            return false;
        }
        if (state.func_196958_f()) {
            return false;
        }
        if (state.func_185901_i() == BlockRenderType.INVISIBLE) {
            return false;
        }

        Block block = state.func_177230_c();
        if (isLaserElementBerBlock(block)) {
            return false;
        }
        if (LaserRaycastTags.isLaserPassable(block)) {
            return true;
        }

        return RenderTypeLookup.func_228390_a_(state) == RenderType.func_228645_f_();
    }

    /**
     * A block stops the camera ray only if it is not an antline indicator, not laser-passable, not
     * invisible, has a non-empty shape at this position, and renders in a layer other than
     * RenderType.func_228645_f_ (so cutout blocks count as occluders too).
     */
    private static boolean isOpaqueOccluder(World world, BlockState state, BlockPos pos) {
        if (PortalAntlineHelper.isAntlineIndicator(state)) {
            return false;
        }
        if (LaserRaycastTags.isLaserPassable(state.func_177230_c())) {
            return false;
        }
        if (state.func_185901_i() == BlockRenderType.INVISIBLE) {
            return false;
        }
        if (state.func_196954_c(world, pos).func_197766_b()) {
            return false;
        }
        return RenderTypeLookup.func_228390_a_(state) != RenderType.func_228645_f_();
    }
}
