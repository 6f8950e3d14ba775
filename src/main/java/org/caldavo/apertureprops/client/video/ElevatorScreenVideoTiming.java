/*
 * Pure arithmetic for looping video playback. It maps game time to a frame-aligned position inside
 * the video and sanitizes frame rates. It also decides when a cached file is too short to trust,
 * when the loop has wrapped, and when playback is near the end of the file.
 */
package org.caldavo.apertureprops.client.video;

import org.caldavo.apertureprops.util.ElevatorScreenSettings;

final class ElevatorScreenVideoTiming {
    static final long SEEK_BACKWARDS_THRESHOLD_MICROS = 100_000L;

    private static final double DEFAULT_VIDEO_FRAME_RATE = 30.0D;
    private static final double MAX_SANE_FRAME_RATE = 120.0D;
    private ElevatorScreenVideoTiming() {
    }

    static long videoTimestampMicros(long playbackStartGameTime, long currentGameTime, float partialTicks, long lengthMicros, double videoFrameRate) {
        if (lengthMicros <= 0L) {
            return 0L;
        }
        long elapsedMicros = ElevatorScreenSettings.playbackElapsedMicros(playbackStartGameTime, currentGameTime, partialTicks);
        // The remainder wraps elapsed time into the clip, e.g. 12.5 s into a 10 s video gives 2.5
        // s.
        long targetMicros = elapsedMicros % lengthMicros;
        return quantizeToFrameBoundary(targetMicros, videoFrameRate);
    }

    static double sanitizeFrameRate(double frameRate) {
        // NaN is tested explicitly because every comparison with NaN is false. Any rejected rate
        // falls back to 30 fps.
        if (frameRate <= 0.0D || frameRate > MAX_SANE_FRAME_RATE || Double.isNaN(frameRate) || Double.isInfinite(frameRate)) {
            return DEFAULT_VIDEO_FRAME_RATE;
        }
        return frameRate;
    }

    static long clampToVideoLength(long targetMicros, long lengthMicros) {
        if (lengthMicros <= 0L) {
            return Math.max(0L, targetMicros);
        }
        if (targetMicros < 0L) {
            return 0L;
        }
        if (targetMicros >= lengthMicros) {
            return targetMicros % lengthMicros;
        }
        return targetMicros;
    }

    static boolean shouldInvalidateCachedVideo(long lengthMicros, double rawFrameRate) {
        if (lengthMicros <= 0L) {
            return true;
        }
        // A file is rejected when it has no length, when it reports over 120 fps while lasting
        // under 5 s, or when it lasts under 0.5 s.
        if (rawFrameRate > MAX_SANE_FRAME_RATE && lengthMicros < 5_000_000L) {
            return true;
        }
        return lengthMicros < 500_000L;
    }

    static long quantizeToFrameBoundary(long timestampMicros, double frameRate) {
        double effectiveFrameRate = sanitizeFrameRate(frameRate);
        // At 30 fps the period is round(33333.3) = 33333 microseconds, so 100000 floors to frame
        // 3, which is 99999.
        long framePeriodMicros = Math.max(1L, Math.round(1_000_000.0D / effectiveFrameRate));
        return (timestampMicros / framePeriodMicros) * framePeriodMicros;
    }

    static boolean shouldSeekToTimestamp(long currentMicros, long targetMicros) {
        return currentMicros < 0L;
    }

    static boolean shouldRestartLoop(long previousTargetMicros, long targetMicros, long lengthMicros) {
        if (previousTargetMicros == Long.MIN_VALUE || lengthMicros <= 0L) {
            return false;
        }
        if (targetMicros >= previousTargetMicros) {
            return false;
        }
        // A backwards jump from the second half to the first counts as a wrap. In a 10 s video,
        // 9.9 s to 0.1 s restarts, while 3 s to 2 s does not.
        long midpoint = lengthMicros / 2L;
        return previousTargetMicros >= midpoint && targetMicros <= midpoint;
    }

    static boolean shouldRestartAtEndOfFile(long targetMicros, long lengthMicros, double frameRate) {
        if (lengthMicros <= 0L) {
            return true;
        }
        double effectiveFrameRate = sanitizeFrameRate(frameRate);
        long framePeriodMicros = Math.max(1L, Math.round(1_000_000.0D / effectiveFrameRate));
        // The window is the larger of 100 ms and two frames. At 30 fps two frames are 66666
        // microseconds, so a 10 s video restarts from 9.9 s; at 10 fps it restarts from 9.8 s.
        long restartWindowMicros = Math.max(SEEK_BACKWARDS_THRESHOLD_MICROS, framePeriodMicros * 2L);
        return targetMicros >= Math.max(0L, lengthMicros - restartWindowMicros);
    }
}
