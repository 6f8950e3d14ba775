// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.texture.NativeImage: an image in memory, pixels packed with alpha in the top byte and red in the low byte (as the mod reads them).
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        // The clear flag is ignored here: pixels always start zeroed, whereas the game's class
        // leaves the memory uninitialised when clear is false.
        this.pixels = new int[width * height];
    }

    /** Reads a PNG (or any image ImageIO reads) from the stream. */
    public static NativeImage func_195713_a(InputStream in) throws IOException {
        BufferedImage read = ImageIO.read(in);
        if (read == null) {
            throw new IOException("Not a readable image");
        }
        NativeImage image = new NativeImage(read.getWidth(), read.getHeight(), false);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                int argb = read.getRGB(x, y);
                int a = (argb >>> 24) & 0xFF;
                int r = (argb >> 16) & 0xFF;
                int g = (argb >> 8) & 0xFF;
                int b = argb & 0xFF;
                image.pixels[y * image.width + x] = (a << 24) | (b << 16) | (g << 8) | r;
            }
        }
        return image;
    }

    public int func_195702_a() {
        return this.width;
    }

    public int func_195714_b() {
        return this.height;
    }

    public int func_195709_a(int x, int y) {
        checkBounds(x, y);
        return this.pixels[y * this.width + x];
    }

    public void func_195700_a(int x, int y, int abgr) {
        checkBounds(x, y);
        this.pixels[y * this.width + x] = abgr;
    }

    private void checkBounds(int x, int y) {
        if (this.pixels == null) {
            throw new IllegalStateException("Image is closed");
        }
        if (x < 0 || y < 0 || x >= this.width || y >= this.height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + this.width + ", " + this.height + ")");
        }
    }

    @Override
    public void close() {
        this.pixels = null;
    }
}
