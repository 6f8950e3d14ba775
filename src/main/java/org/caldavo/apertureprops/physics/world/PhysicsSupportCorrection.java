package org.caldavo.apertureprops.physics.world;

/** Pure support correction calculation. */
public final class PhysicsSupportCorrection {
    private PhysicsSupportCorrection() {
    }

    /**
     * Returns the upward correction that lifts a body back onto its support when
     * it has sunk into it by at most the allowed maximum. No penetration, or a
     * penetration beyond that maximum, yields zero.
     */
    public static double calculate(double bodyMinimumY, double supportTopY,
            double maximumCorrection) {
        double penetration = supportTopY - bodyMinimumY;
        // Example: support top 64.0, body bottom 63.9, maximum 0.25 gives 0.1. A bottom of 63.5
        // sinks 0.5, beyond the maximum, so the result is 0.
        return penetration <= 0.0 || penetration > maximumCorrection ? 0.0 : penetration;
    }
}
