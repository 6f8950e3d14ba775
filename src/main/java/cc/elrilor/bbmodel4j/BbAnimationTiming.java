package cc.elrilor.bbmodel4j;

/**
 * Time conversion helpers shared by animation playback code paths.
 */
public final class BbAnimationTiming {
    private BbAnimationTiming() {
    }

    /**
     * Convert a game-tick position to seconds.
     *
     * @param ticks current tick (+ partial)
     * @param ticksPerSecond source ticks-per-second
     * @return seconds value for animation sampling
     */
    public static double ticksToSeconds(float ticks, float ticksPerSecond) {
        // Zero or negative rates are rejected, because dividing by them would give infinity, NaN
        // or reversed time.
        if (ticksPerSecond <= 0.0f) {
            throw new IllegalArgumentException("ticksPerSecond must be positive");
        }
        // For example, 30 ticks at 20 ticks per second is 1.5 seconds.
        return ticks / ticksPerSecond;
    }
}
