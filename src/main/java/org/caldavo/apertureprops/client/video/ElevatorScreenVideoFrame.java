package org.caldavo.apertureprops.client.video;

/**
 * One decoded video frame: its size and pixels, one int per pixel in NativeImage order (ABGR, red
 * in the low byte). getPixels returns the live array, which callers write into or copy.
 */
public final class ElevatorScreenVideoFrame {
    private final int width;
    private final int height;
    private final int[] pixels;

    public ElevatorScreenVideoFrame(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getPixels() {
        return pixels;
    }
}
