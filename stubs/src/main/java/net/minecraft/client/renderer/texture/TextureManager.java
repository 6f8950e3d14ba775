// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.texture.TextureManager: a map of loaded textures by location; binding is a no-op.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, Texture> textures = new HashMap<>();
    @Nullable
    private ResourceLocation bound;

    /** Binds the texture for drawing: only remembered, there is no GL. */
    public void func_110577_a(ResourceLocation location) {
        this.bound = location;
    }

    /** The texture bound last (the host's and tests' view of what a frame drew with), or null. */
    @Nullable
    public ResourceLocation getBoundTexture() {
        return this.bound;
    }

    public void func_229263_a_(ResourceLocation location, Texture texture) {
        Texture previous = this.textures.put(location, texture);
        if (previous != null && previous != texture) {
            previous.close();
        }
    }

    @Nullable
    public Texture func_229267_b_(ResourceLocation location) {
        return this.textures.get(location);
    }

    public void func_147645_c(ResourceLocation location) {
        Texture texture = this.textures.remove(location);
        if (texture != null) {
            texture.close();
        }
    }
}
