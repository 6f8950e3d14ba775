// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.texture.DynamicTexture: a texture made from an image in memory, written from the mod's calls.
package net.minecraft.client.renderer.texture;

import javax.annotation.Nullable;

public class DynamicTexture extends Texture {
    @Nullable
    private NativeImage image;

    public DynamicTexture(NativeImage image) {
        this.image = image;
    }

    public DynamicTexture(int width, int height, boolean clear) {
        this(new NativeImage(width, height, clear));
    }

    /** Uploads the image to the GPU: nothing to upload to. */
    public void func_110564_a() {
    }

    @Nullable
    public NativeImage func_195414_e() {
        return this.image;
    }

    @Override
    public void close() {
        if (this.image != null) {
            this.image.close();
            this.image = null;
        }
    }
}
