/*
 * Turns where a player looks on a sloped surface into a target position snapped to half-block
 * steps on that surface, falling back to WrenchItem's usual target when no block is hit or the hit
 * block has no slope surface; it also finds which nearby slope surface a given point lies on.
 */
package org.caldavo.apertureprops.slant;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.portalmod.common.items.WrenchItem;
import net.portalmod.core.math.Vec3;
import net.portalmod.core.util.ModUtil;

public final class SlopeTargeting {
	private static final double PLANE_TOLERANCE = 0.1;

	private SlopeTargeting() {
	}

	public static Vector3d encode(final World level, final PlayerEntity player, final Direction clickFace, final Vector3d rawClickPos) {
		final BlockRayTraceResult hit = ModUtil.rayTraceBlock(player, level, 64);
		if (hit.func_216346_c() == RayTraceResult.Type.MISS) {
			return WrenchItem.getTargetPos(clickFace, rawClickPos);
		}
		final SlopePortals.Surface surface = SlopePortals.surfaceOrientation(level, hit.func_216350_a());
		if (surface == null) {
			return WrenchItem.getTargetPos(clickFace, rawClickPos);
		}
		final Vec3 point = snapToFace(surface, new Vec3(hit.func_216347_e()));
		// Shifts the snapped point by −0.5 on every axis and by half a block against the click
		// face's normal before returning it.
		return point.clone().sub(0.5).sub(new Vec3(clickFace.func_176730_m()).mul(0.5)).to3d();
	}

	private static Vec3 snapToFace(final SlopePortals.Surface surface, final Vec3 hitLoc) {
		final Vec3 d = hitLoc.clone().sub(surface.center);
		final double s = snapClamp(d.dot(surface.right), surface.sHalf);
		final double t = snapClamp(d.dot(surface.up), surface.tHalf);
		return surface.center.clone().add(surface.right.clone().mul(s)).add(surface.up.clone().mul(t));
	}

	/**
	 * Rounds to the nearest half step, then clamps to ±half: v = 0.74 gives round(1.48) / 2 = 0.5,
	 * and with half = 0.25 the result is clamped to 0.25.
	 */
	private static double snapClamp(final double v, final double half) {
		final double snapped = Math.round(v * 2.0) / 2.0;
		return MathHelper.func_151237_a(snapped, -half, half);
	}

	/**
	 * Checks the 27 blocks around the block containing pAbs and returns the surface whose plane is
	 * closest, within PLANE_TOLERANCE, among those whose in-plane offset stays within its half
	 * extents plus that tolerance; null if none qualify. An equal plane distance replaces the
	 * earlier pick.
	 */
	public static SlopePortals.Surface findSurfaceAt(final World level, final Vec3 pAbs) {
		final BlockPos base = new BlockPos(pAbs.x, pAbs.y, pAbs.z);
		SlopePortals.Surface best = null;
		double bestDist = PLANE_TOLERANCE;
		for (int dx = -1; dx <= 1; ++dx) {
			for (int dy = -1; dy <= 1; ++dy) {
				for (int dz = -1; dz <= 1; ++dz) {
					final SlopePortals.Surface s = SlopePortals.surfaceOrientation(level, base.func_177982_a(dx, dy, dz));
					if (s == null) {
						continue;
					}
					final Vec3 d = pAbs.clone().sub(s.center);
					final double planeDist = Math.abs(d.dot(s.normal));
					if (planeDist > bestDist) {
						continue;
					}
					if (Math.abs(d.dot(s.right)) > s.sHalf + PLANE_TOLERANCE || Math.abs(d.dot(s.up)) > s.tHalf + PLANE_TOLERANCE) {
						continue;
					}
					bestDist = planeDist;
					best = s;
				}
			}
		}
		return best;
	}
}
