// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.texture.OverlayTexture: the packed "no overlay" coordinate the mod passes to vertex builders.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** u = 0, v = 10 packed as v << 16 | u: the white, untinted row of the overlay. */
    public static final int field_229196_a_ = 10 << 16;
}
