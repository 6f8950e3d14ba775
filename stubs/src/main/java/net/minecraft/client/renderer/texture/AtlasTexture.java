// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.texture.AtlasTexture: an atlas of named sprites; nothing is stitched, each sprite gets its own cell on first use.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class AtlasTexture extends Texture {
    public static final ResourceLocation field_110575_b = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    public static final ResourceLocation field_215262_g = new ResourceLocation("minecraft", "textures/atlas/particles.png");
    /** Sprites are laid out in a grid of this many columns and rows; the cell size is its inverse. */
    private static final int GRID = 64;

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    public AtlasTexture(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation func_229223_g_() {
        return this.location;
    }

    /** The sprite of that name; an unknown name gets a new cell, as a stitched-in sprite would. */
    public TextureAtlasSprite func_195424_a(ResourceLocation name) {
        return this.sprites.computeIfAbsent(name, key -> {
            int index = this.sprites.size();
            float cell = 1.0F / GRID;
            float u = (index % GRID) * cell;
            float v = ((index / GRID) % GRID) * cell;
            return new TextureAtlasSprite(this, key, u, u + cell, v, v + cell);
        });
    }
}
