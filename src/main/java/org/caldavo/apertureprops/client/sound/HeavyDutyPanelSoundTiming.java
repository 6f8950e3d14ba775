/*
 * Sets the movement thresholds and the loop spacing for HeavyDutyPanelSoundHandler, comparing
 * squared values so no square root is needed.
 */
package org.caldavo.apertureprops.client.sound;

final class HeavyDutyPanelSoundTiming {
    static final int LOOP_RESTART_TICKS = 40;
    /**
     * Equals a distance of 1.0e-5, so a step of 0.00002 on one axis counts as moving and a step of
     * 0.000005 does not.
     */
    private static final double MIN_TRAVEL_DISTANCE_SQUARED = 1.0e-10;

    private HeavyDutyPanelSoundTiming() {
    }

    static boolean isTraveling(double dx, double dy, double dz) {
        return dx * dx + dy * dy + dz * dz > MIN_TRAVEL_DISTANCE_SQUARED;
    }

    static boolean isPistonTraveling(double extension, double targetExtension) {
        double remaining = targetExtension - extension;
        return remaining * remaining > MIN_TRAVEL_DISTANCE_SQUARED;
    }
}
