/*
 * Computes a linear push on an entity that falls off linearly with distance from the explosion and
 * is limited by block exposure.
 */
package org.caldavo.apertureprops.physics.world;

import net.minecraft.util.math.vector.Vector3d;

/**
 * Calculates the scaled linear explosion impulse for an entity.
 */
public final class PhysicsExplosionImpulse {
	private PhysicsExplosionImpulse() {
	}

	/**
	 * Returns Vector3d.field_186680_a when the diameter or exposure is non-positive, when
	 * distanceRatio exceeds 1, or when direction has zero length. The vertical part of direction
	 * uses entityEyeY, while distanceRatio uses entityPosition.
	 */
	public static Vector3d calculate(Vector3d explosionPosition, Vector3d entityPosition, double entityEyeY, double explosionDiameter, double blockExposure) {
		if (explosionDiameter <= 0.0D || blockExposure <= 0.0D) {
			return Vector3d.field_186680_a;
		}
		final double distanceRatio = entityPosition.func_72438_d(explosionPosition) / explosionDiameter;
		if (distanceRatio > 1.0D) {
			return Vector3d.field_186680_a;
		}

		final Vector3d direction = new Vector3d(
				entityPosition.field_72450_a - explosionPosition.field_72450_a,
				entityEyeY - explosionPosition.field_72448_b,
				entityPosition.field_72449_c - explosionPosition.field_72449_c
		);
		final double directionLength = direction.func_72433_c();
		if (directionLength == 0.0D) {
			return Vector3d.field_186680_a;
		}
		// Exposure is capped at 1. Example: ratio 0.25 and exposure 2 give impact 0.75, and
		// direction is then passed impact / directionLength through func_186678_a.
		final double impact = (1.0D - distanceRatio) * Math.min(1.0D, blockExposure);
		return direction.func_186678_a(impact / directionLength);
	}
}
