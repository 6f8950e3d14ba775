/*
 * Redirects a portal placement ray trace onto the helper plane it reaches first. Block helpers
 * passed in are combined with helper entities found near the ray. Targets that are removed, in
 * another world or without a facing are skipped. The hit is rebuilt at the chosen helper's surface
 * and anchor block.
 */
package org.caldavo.apertureprops.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

import org.caldavo.apertureprops.entity.PortalPlacementHelperEntity;
import org.caldavo.apertureprops.tile.PortalPlacementHelperTileEntity;

/** Snapping math for the portal placement helper. */
public final class PortalPlacementHelperSupport {

	private PortalPlacementHelperSupport() {
	}

	/**
	 * Snaps a portal ray trace onto the nearest helper plane it touches, or returns the original
	 * ray when no live helper plane lies on the ray within reach.
	 */
	public static BlockRayTraceResult snap(World level, Vector3d from, BlockRayTraceResult original, Collection<PortalPlacementHelperTileEntity> blockHelpers) {
		Vector3d to = original.func_216347_e();
		// Building a new list means adding the entities does not change the caller's collection.
		List<PortalHelperTarget> targets = new ArrayList<>(blockHelpers);
		// The box spans the ray's start and hit point, grown by 6 blocks on every side; entities
		// outside it are never considered.
		AxisAlignedBB reach = new AxisAlignedBB(from, to).func_186662_g(6.0D);
		targets.addAll(level.func_217357_a(PortalPlacementHelperEntity.class, reach));
		if (targets.isEmpty()) {
			return original;
		}

		PortalHelperTarget best = null;
		double bestDistSq = Double.MAX_VALUE;
		for (PortalHelperTarget target : targets) {
			if (!isLive(level, target) || target.getFacing() == null) {
				continue;
			}
			AxisAlignedBB plane = target.getPlaneAabb();
			double distSq;
			// A ray that starts inside a plane gets distance 0, so that target beats any target
			// the ray only enters.
			if (plane.func_72318_a(from)) {
				distSq = 0.0D;
			} else {
				Optional<Vector3d> entry = plane.func_216365_b(from, to);
				if (!entry.isPresent()) {
					continue;
				}
				// Squared distance keeps the same order without a square root; an entry 3 blocks
				// away scores 9.
				distSq = from.func_72436_e(entry.get());
			}
			// The strict comparison keeps the earlier target on ties, and block helpers come
			// before entities in the list.
			if (distSq < bestDistSq) {
				bestDistSq = distSq;
				best = target;
			}
		}

		if (best == null) {
			return original;
		}

		Direction facing = best.getFacing();
		Vector3d location = best.getTargetSurface();
		// The hit position is the helper's surface rather than the point where the ray met the
		// plane.
		return new BlockRayTraceResult(location, facing, best.getAnchorBlockPos(), false);
	}

	private static boolean isLive(World level, PortalHelperTarget target) {
		if (target instanceof PortalPlacementHelperTileEntity) {
			PortalPlacementHelperTileEntity te = (PortalPlacementHelperTileEntity) target;
			return !te.func_145837_r() && te.func_145831_w() == level;
		}
		if (target instanceof PortalPlacementHelperEntity) {
			PortalPlacementHelperEntity entity = (PortalPlacementHelperEntity) target;
			return !entity.field_70128_L && entity.field_70170_p == level;
		}
		// Any other kind of target counts as live.
		return true;
	}
}
