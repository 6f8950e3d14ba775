package org.caldavo.apertureprops.physics.world;

import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;

/** Pure rotation calculations used to bridge physics orientation and Minecraft rendering. */
public final class PhysicsRotationMath {
    private PhysicsRotationMath() {
    }

    /**
     * Returns the unit forward direction represented by an x, y, z, w quaternion,
     * or +Z when that direction has zero length.
     */
    public static Vector3d forward(float x, float y, float z, float w) {
        // The +Z axis rotated by the quaternion. The identity (0, 0, 0, 1) gives (0, 0, 1).
        double forwardX = 2.0 * (x * z + w * y);
        double forwardY = 2.0 * (y * z - w * x);
        double forwardZ = 1.0 - 2.0 * (x * x + y * y);

        Vector3d forward = new Vector3d(forwardX, forwardY, forwardZ);
        // Normalised so non-unit quaternions still yield a unit vector; zero length falls back to
        // +Z.
        return forward.func_189985_c() == 0.0 ? new Vector3d(0.0, 0.0, 1.0) : forward.func_72432_b();
    }

    /** Preserves a player's horizontal facing while keeping the held model upright. */
    public static Quaternion uprightFacingYaw(float minecraftYawDegrees) {
        // Rotation about Y only, by the negated yaw. Example: yaw 90 gives half angle -45 degrees,
        // so y is about -0.7071 and w about 0.7071.
        double halfAngle = Math.toRadians(-minecraftYawDegrees) * 0.5;
        return new Quaternion(0.0F, (float) Math.sin(halfAngle), 0.0F, (float) Math.cos(halfAngle));
    }
}
