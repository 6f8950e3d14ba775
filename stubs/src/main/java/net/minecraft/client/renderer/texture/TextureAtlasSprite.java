// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.texture.TextureAtlasSprite: a named sprite with its UV rectangle in the atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

/**
 * Holds a sprite's name and its UV bounds, fixed at construction; each getter returns one of them
 * unchanged.
 */
public class TextureAtlasSprite {
    private final AtlasTexture atlas;
    private final ResourceLocation name;
    private final float minU;
    private final float maxU;
    private final float minV;
    private final float maxV;

    public TextureAtlasSprite(AtlasTexture atlas, ResourceLocation name, float minU, float maxU, float minV, float maxV) {
        this.atlas = atlas;
        this.name = name;
        this.minU = minU;
        this.maxU = maxU;
        this.minV = minV;
        this.maxV = maxV;
    }

    public ResourceLocation func_195668_m() {
        return this.name;
    }

    public float func_94209_e() {
        return this.minU;
    }

    public float func_94212_f() {
        return this.maxU;
    }

    public float func_94206_g() {
        return this.minV;
    }

    public float func_94210_h() {
        return this.maxV;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite{name='" + this.name + "'}";
    }
}
