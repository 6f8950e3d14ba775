package org.caldavo.apertureprops.util;

import java.util.Set;
import java.util.UUID;

import net.minecraft.util.math.vector.Vector3d;

/** Helpers for Schrodinger cube laser interactions. */
public final class SchrodingerCubeLaserHelper {

	private SchrodingerCubeLaserHelper() {
	}

	/**
	 * Null means no exit: unpaired, missing partner data, or a direction that fails the 1.0E-8
	 * check.
	 */
	public static Exit linkedExit(boolean paired, Vector3d partnerCenter, Vector3d partnerDirection) {
		if (!paired || partnerCenter == null || partnerDirection == null || partnerDirection.func_189985_c() < 1.0E-8D) {
			return null;
		}
		return new Exit(partnerCenter, partnerDirection.func_72432_b());
	}

	/** Index of the last path node after the entry point. */
	public static int bridgeBreakIndexAfterEntryPoint(int pathSizeAfterEntryPoint) {
		// A path of 5 nodes gives 4; an empty path gives -1, which callers must handle.
		return pathSizeAfterEntryPoint - 1;
	}

	/** Marks an entry cube visited; false means it was already marked or the arguments are null. */
	public static boolean claimEntryCubeForTick(Set<String> claimedEntryCubes, UUID entryCube) {
		// Keys are UUID strings, so a cube is claimed only once for as long as the set is kept.
		return claimedEntryCubes != null && entryCube != null && claimedEntryCubes.add(entryCube.toString());
	}

	/** True when the bridge was skipped and the laser source is a cube. */
	public static boolean shouldSpawnInputFlashOnSkippedBridge(boolean skippedBridge, boolean cubeSource) {
		return skippedBridge && cubeSource;
	}

	/**
	 * Only linkedExit builds an Exit, so the direction has always passed through func_72432_b.
	 */
	public static final class Exit {
		private final Vector3d point;
		private final Vector3d direction;

		private Exit(Vector3d point, Vector3d direction) {
			this.point = point;
			this.direction = direction;
		}

		public Vector3d getPoint() {
			return point;
		}

		public Vector3d getDirection() {
			return direction;
		}
	}
}
