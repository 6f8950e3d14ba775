/*
 * Decides when a laser impact spawns a spark and how loud the impact sound is for a given squared
 * listener distance.
 */
package org.caldavo.apertureprops.util;

/** Laser impact spark and sound distance settings. */
public final class LaserEffectsSettings {
    public static final int SPARK_SPAWN_INTERVAL = 8;
    public static final double SOUND_FADE_START_DISTANCE = 2.0D;
    public static final double SOUND_MAX_DISTANCE = 3.0D;
    public static final double SOUND_MAX_DISTANCE_SQR = SOUND_MAX_DISTANCE * SOUND_MAX_DISTANCE;

    private LaserEffectsSettings() {
    }

    public static boolean shouldSpawnImpactSpark(int randomRoll) {
        return randomRoll == 0;
    }

    public static boolean isSoundAudible(double distanceSqr) {
        return distanceSqr < SOUND_MAX_DISTANCE_SQR;
    }

    /**
     * Full volume up to 2 blocks, silent from 3, linear in between: squared distance 6.25 is 2.5
     * blocks, giving (3 - 2.5) / (3 - 2) = 0.5.
     */
    public static float soundVolumeMultiplier(double distanceSqr) {
        double fadeStartDistanceSqr = SOUND_FADE_START_DISTANCE * SOUND_FADE_START_DISTANCE;
        if (distanceSqr <= fadeStartDistanceSqr) {
            return 1F;
        }
        if (!isSoundAudible(distanceSqr)) {
            return 0F;
        }
        double distance = Math.sqrt(distanceSqr);
        return (float) ((SOUND_MAX_DISTANCE - distance) / (SOUND_MAX_DISTANCE - SOUND_FADE_START_DISTANCE));
    }
}
