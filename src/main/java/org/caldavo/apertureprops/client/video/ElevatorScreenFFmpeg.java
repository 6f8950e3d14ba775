package org.caldavo.apertureprops.client.video;

import org.bytedeco.javacv.FFmpegFrameGrabber;

/**
 * FFmpeg helpers for the elevator screen video.
 */
final class ElevatorScreenFFmpeg {
    private ElevatorScreenFFmpeg() {
    }

    /** Stops and releases a grabber, ignoring a null grabber and any failure. */
    static void closeQuietly(FFmpegFrameGrabber grabber) {
        if (grabber == null) {
            return;
        }
        try {
            grabber.stop();
        } catch (Exception ignored) {
        }
        try {
            grabber.release();
        } catch (Exception ignored) {
        }
    }
}
