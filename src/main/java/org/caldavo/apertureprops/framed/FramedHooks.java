/*
 * Holds two swappable static callbacks: one closes portals at a position and one tries to apply a
 * slope decal, so framed code can call them without knowing who installs them. Both start as
 * no-ops, with the decal hook answering PASS. Passing null to a setter restores that no-op, so the
 * static fields are never null when called.
 */
package org.caldavo.apertureprops.framed;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public final class FramedHooks {
	@FunctionalInterface
	public interface PortalCloser {
		void closePortalsOn(World world, BlockPos pos);
	}

	private static PortalCloser portalCloser = (world, pos) -> {};

	@FunctionalInterface
	public interface SlopeDecalApplicator {

		ActionResultType tryApply(World level, BlockPos pos, PlayerEntity player);
	}

	private static SlopeDecalApplicator slopeDecalApplicator = (level, pos, player) -> ActionResultType.PASS;

	private FramedHooks() {}

	public static void setPortalCloser(PortalCloser closer) {
		portalCloser = closer != null ? closer : (world, pos) -> {};
	}

	public static void setSlopeDecalApplicator(SlopeDecalApplicator applicator) {
		slopeDecalApplicator = applicator != null ? applicator : (level, pos, player) -> ActionResultType.PASS;
	}

	public static void closePortalsOn(World world, BlockPos pos) {
		portalCloser.closePortalsOn(world, pos);
	}

	public static ActionResultType tryApplySlopeDecal(World level, BlockPos pos, PlayerEntity player) {
		return slopeDecalApplicator.tryApply(level, pos, player);
	}
}
