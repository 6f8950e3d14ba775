/*
 * Blends two rotation quaternions by a fractional progress and always returns a unit-length
 * quaternion. It takes the shorter arc between the inputs, uses straight linear blending or
 * spherical interpolation depending on how close they are, and then normalizes the result.
 */
package org.caldavo.apertureprops.client.render;

import net.minecraft.util.math.vector.Quaternion;

public final class PhysicsRotationInterpolator {
    /**
     * Dot products above this count as nearly equal inputs; at 0.9995 the angle is only about
     * 0.032 rad, and dividing by its sine would magnify rounding error.
     */
    private static final float LINEAR_THRESHOLD = 0.9995F;

    private PhysicsRotationInterpolator() {
    }

    public static Quaternion interpolate(Quaternion start, Quaternion end, float progress) {
        // Progress outside 0 to 1 is clamped, so 1.3 lands on the end orientation instead of
        // overshooting it.
        float t = Math.max(0.0F, Math.min(1.0F, progress));
        float endX = end.func_195889_a();
        float endY = end.func_195891_b();
        float endZ = end.func_195893_c();
        float endW = end.func_195894_d();

        float dot = start.func_195889_a() * endX
                + start.func_195891_b() * endY
                + start.func_195893_c() * endZ
                + start.func_195894_d() * endW;
        // A quaternion and its negation describe the same rotation, so flipping the end when the
        // dot is negative makes the blend follow the shorter arc.
        if (dot < 0.0F) {
            dot = -dot;
            endX = -endX;
            endY = -endY;
            endZ = -endZ;
            endW = -endW;
        }

        Quaternion result;
        if (dot > LINEAR_THRESHOLD) {
            result = new Quaternion(
                    start.func_195889_a() + t * (endX - start.func_195889_a()),
                    start.func_195891_b() + t * (endY - start.func_195891_b()),
                    start.func_195893_c() + t * (endZ - start.func_195893_c()),
                    start.func_195894_d() + t * (endW - start.func_195894_d()));
        } else {
            double angle = Math.acos(Math.max(-1.0F, Math.min(1.0F, dot)));
            double invSinAngle = 1.0D / Math.sin(angle);
            // With dot 0 the angle is π/2, and at t = 0.5 both weights come out as sin(π/4) ≈
            // 0.707.
            float startWeight = (float) (Math.sin((1.0F - t) * angle) * invSinAngle);
            float endWeight = (float) (Math.sin(t * angle) * invSinAngle);
            result = new Quaternion(
                    start.func_195889_a() * startWeight + endX * endWeight,
                    start.func_195891_b() * startWeight + endY * endWeight,
                    start.func_195893_c() * startWeight + endZ * endWeight,
                    start.func_195894_d() * startWeight + endW * endWeight);
        }

        float length = (float) Math.sqrt(
                result.func_195889_a() * result.func_195889_a()
                        + result.func_195891_b() * result.func_195891_b()
                        + result.func_195893_c() * result.func_195893_c()
                        + result.func_195894_d() * result.func_195894_d());
        // A zero-length blend, for example from two zero inputs, yields the identity rotation
        // instead of dividing by zero.
        if (length == 0.0F) {
            return new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);
        }
        return new Quaternion(
                result.func_195889_a() / length,
                result.func_195891_b() / length,
                result.func_195893_c() / length,
                result.func_195894_d() / length);
    }
}
