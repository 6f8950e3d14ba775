/*
 * Decides when an elevator counts as moving and how far apart its loop instances start.
 */
package org.caldavo.apertureprops.client.sound;

final class ElevatorTravelSoundTiming {
    static final int LOOP_RESTART_TICKS = 70;
    private static final double MIN_VERTICAL_TRAVEL_SPEED = 0.0001;

    private ElevatorTravelSoundTiming() {
    }

    static boolean isTraveling(double dx, double dy, double dz) {
        // Ignores dx and dz, so only vertical motion above 0.0001 counts.
        return Math.abs(dy) > MIN_VERTICAL_TRAVEL_SPEED;
    }
}
