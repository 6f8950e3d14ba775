// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.model.BakedQuad: a quad's packed vertex data (8 ints a vertex, UV at 4-5), tint, face, sprite and shading flag.
package net.minecraft.client.renderer.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Direction;

public class BakedQuad {
    protected final int[] vertexData;
    protected final int tintIndex;
    protected final Direction face;
    protected final TextureAtlasSprite sprite;
    private final boolean applyDiffuseLighting;

    public BakedQuad(int[] vertexData, int tintIndex, Direction face, TextureAtlasSprite sprite, boolean applyDiffuseLighting) {
        this.vertexData = vertexData;
        this.tintIndex = tintIndex;
        this.face = face;
        this.sprite = sprite;
        this.applyDiffuseLighting = applyDiffuseLighting;
    }

    public int[] func_178209_a() {
        return this.vertexData;
    }

    public int func_178211_c() {
        return this.tintIndex;
    }

    public Direction func_178210_d() {
        return this.face;
    }

    public TextureAtlasSprite func_187508_a() {
        return this.sprite;
    }

    public boolean func_239287_f_() {
        return this.applyDiffuseLighting;
    }
}
