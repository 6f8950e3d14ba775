/*
 * Connects laser ray casting to portals. findTraversal finds the first open, linked portal a ray
 * segment reaches and where the ray enters it, and blockHitOccludesPortal decides whether a block
 * hit before that portal stops the laser. computePortalExit then maps the entry point and
 * direction through the portal pair to where the beam continues. Entry points come from the
 * portal's bounding box where possible and otherwise from a ray–plane intersection with a plane
 * set just behind the portal; the exit point is projected onto the matching plane of the partner
 * portal.
 */
package org.caldavo.apertureprops.util;

import com.mojang.datafixers.util.Pair;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.core.init.BlockTagInit;
import net.portalmod.core.math.Vec3;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.slant.ISlantedPortal;

public final class LaserPortalHelper {
    /** Small epsilon for comparing ray-parameter distances (points on the same ray). */
    private static final double DIST_EPSILON = 1.0e-4;

    /** Epsilon for ray–plane intersection (near-parallel rays). */
    private static final double PLANE_EPSILON = 1.0e-4;

    /** Inset on portal bounds when clipping laser rays. */
    private static final double PORTAL_BOUNDS_INSET = 0.0625D;

    /** Offset of the portal plane against the portal normal. */
    private static final double PORTAL_PLANE_OFFSET = 0.001D;

    private LaserPortalHelper() {
    }

    /**
     * Result of findTraversal: the whole list of portals found along the ray and the entry point
     * on the first of them.
     */
    public static final class PortalTraversal {
        public final List<PortalEntity> chain;
        public final Vector3d entryPoint;

        public PortalTraversal(List<PortalEntity> chain, Vector3d entryPoint) {
            this.chain = chain;
            this.entryPoint = entryPoint;
        }
    }

    @Nullable
    public static PortalTraversal findTraversal(World world, Vector3d start, Vector3d end,
                                                Vector3d dir, @Nullable PortalEntity skipPortal) {
        // Excludes skipPortal, closed portals and portals with no partner.
        Predicate<PortalEntity> filter = candidate -> candidate != skipPortal
                && candidate.isOpen()
                && candidate.getOtherPortal().isPresent();

        List<PortalEntity> chain = ModUtil.getPortalsAlongRay(world,
                new Vec3(start), new Vec3(end), filter);
        if (chain.isEmpty()) {
            return null;
        }

        PortalEntity portal = chain.get(0);
        // Only the first listed portal decides the entry point. The direction is normalized here
        // because intersectPortalPlane compares its t with the start-to-end distance.
        Vector3d entry = resolveEntryPoint(portal, start, end, dir.func_72432_b());
        if (entry == null) {
            return null;
        }

        return new PortalTraversal(chain, entry);
    }

    static boolean rayHitsPortalBounds(PortalEntity portal, Vector3d start, Vector3d end) {
        return clipRayToPortalBounds(portal, start, end).isPresent();
    }

    /**
     * The box is shifted along the normal by the inset before clipping; an empty Optional means
     * the segment misses it.
     */
    static Optional<Vector3d> clipRayToPortalBounds(PortalEntity portal, Vector3d start, Vector3d end) {
        Vector3d normal = new Vector3d(portal.getNormal());
        AxisAlignedBB box = portal.func_174813_aQ()
                .func_191194_a(normal.func_186678_a(-PORTAL_BOUNDS_INSET));
        return box.func_216365_b(start, end);
    }

    @Nullable
    private static Vector3d resolveEntryPoint(PortalEntity portal, Vector3d start,
                                              Vector3d end, Vector3d rayDir) {
        // Slanted portals skip the box test and always use the plane; for other portals the plane
        // is only a fallback when the box clip misses.
        if (portal instanceof ISlantedPortal && ((ISlantedPortal) portal).apertureprops$isSlanted()) {
            return intersectPortalPlane(start, end, rayDir, portal);
        }

        Optional<Vector3d> clipped = clipRayToPortalBounds(portal, start, end);
        if (clipped.isPresent()) {
            return clipped.get();
        }

        return intersectPortalPlane(start, end, rayDir, portal);
    }

    @Nullable
    private static Vector3d intersectPortalPlane(Vector3d start, Vector3d end,
                                                 Vector3d rayDir, PortalEntity portal) {
        Vector3d normal = new Vector3d(portal.getNormal());
        double denom = rayDir.func_72430_b(normal);
        if (Math.abs(denom) < PLANE_EPSILON) {
            return null;
        }

        Vector3d planePoint = portal.func_213303_ch()
                .func_178788_d(normal.func_186678_a(PORTAL_PLANE_OFFSET));
        // Start (0, 0, 0), rayDir (0, 0, 1), normal (0, 0, -1), portal at z 5: the plane point is
        // z 5.001, denom is -1 and t is 5.001, so the entry is (0, 0, 5.001).
        double t = planePoint.func_178788_d(start).func_72430_b(normal) / denom;

        // Rejects hits at or behind the start and past the segment end; with end at z 3 in the
        // example above, t 5.001 exceeds 3.0001, so the result is null.
        if (t < PLANE_EPSILON || t > start.func_72438_d(end) + PLANE_EPSILON) {
            return null;
        }

        return start.func_178787_e(rayDir.func_186678_a(t));
    }

    /**
     * Passable blocks, blocks listed as behind the portal, and portalable blocks hit at a point
     * aligned with the portal never occlude. Otherwise the block must be nearer than the entry by
     * more than 1e-4, so a hit at 3.0 with the entry at 3.00005 does not count.
     */
    public static boolean blockHitOccludesPortal(Vector3d rayStart, Vector3d portalEntry,
                                                 Vector3d blockHitLocation, BlockPos blockPos,
                                                 BlockState blockState, PortalEntity portal) {
        Block block = blockState.func_177230_c();
        if (LaserRaycastTags.isLaserPassable(block)) {
            return false;
        }

        if (portal.getBlocksBehind().contains(blockPos)) {
            return false;
        }

        if (block.func_203417_a(BlockTagInit.PORTALABLE)
                && portal.arePointsAlignedToPortal(new Vec3[]{new Vec3(blockHitLocation)})) {
            return false;
        }

        double blockDist = rayStart.func_72438_d(blockHitLocation);
        double portalDist = rayStart.func_72438_d(portalEntry);
        return blockDist + DIST_EPSILON < portalDist;
    }

    /**
     * Result of computePortalExit: the point to continue from and the unit exit direction.
     */
    public static final class PortalExit {
        public final Vector3d point;
        public final Vector3d direction;

        public PortalExit(Vector3d point, Vector3d direction) {
            this.point = point;
            this.direction = direction;
        }
    }

    public static PortalExit computePortalExit(PortalEntity entryPortal, Vector3d entryPoint,
                                               Vector3d rayDirection) {
        // The exit direction is the difference of the ends of an 8-block probe segment teleported
        // by ModUtil.teleportRay; if that is nearly zero length, the direction vector is
        // teleported directly instead.
        Vector3d rayDir = rayDirection.func_72432_b();

        Vector3d exitPoint = entryPortal.teleportPoint(new Vec3(entryPoint)).to3d();

        Vector3d rayProbeEnd = entryPoint.func_178787_e(rayDir.func_186678_a(8D));
        Pair<Vector3d, Vector3d> teleported = ModUtil.teleportRay(
                Collections.singletonList(entryPortal), entryPoint, rayProbeEnd);

        Vector3d exitDir = teleported.getSecond().func_178788_d(teleported.getFirst());
        if (exitDir.func_189985_c() < 1.0e-8D) {
            exitDir = entryPortal.teleportVector(new Vec3(rayDir)).to3d();
        }
        exitDir = exitDir.func_72432_b();

        Optional<PortalEntity> exitPortalOpt = entryPortal.getOtherPortal();
        if (exitPortalOpt.isPresent()) {
            PortalEntity exitPortal = exitPortalOpt.get();
            Vector3d exitNormal = new Vector3d(exitPortal.getNormal());
            Vector3d portalPos = exitPortal.func_213303_ch()
                    .func_178788_d(exitNormal.func_186678_a(PORTAL_PLANE_OFFSET));

            // Signed depth of the teleported point from the exit plane along its normal;
            // subtracting it puts the point on that plane, e.g. a depth of 0.02 moves it 0.02 back
            // along the normal.
            double depthOffset = exitPoint.func_178788_d(portalPos).func_72430_b(exitNormal);
            exitPoint = exitPoint.func_178788_d(exitNormal.func_186678_a(depthOffset));
        }

        // When an exit portal exists, the returned point therefore lies 0.05 blocks off the exit
        // plane along the new direction.
        return new PortalExit(exitPoint.func_178787_e(exitDir.func_186678_a(0.05D)), exitDir);
    }
}
