// Stand-in for Minecraft 1.16.5's com.mojang.blaze3d.vertex.IVertexBuilder: the vertex calls the mod chains; a plain builder draws nothing, so each call just returns the builder.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public interface IVertexBuilder {

    /** Position. */
    default IVertexBuilder func_225582_a_(double x, double y, double z) {
        return this;
    }

    /** Position transformed by the pose matrix. */
    default IVertexBuilder func_227888_a_(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    /** Colour, 0-255 a channel. */
    default IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
        return this;
    }

    /** Colour, 0-1 a channel. */
    default IVertexBuilder func_227885_a_(float red, float green, float blue, float alpha) {
        return this;
    }

    /** Texture UV. */
    default IVertexBuilder func_225583_a_(float u, float v) {
        return this;
    }

    /** Packed overlay coordinates. */
    default IVertexBuilder func_227891_b_(int overlay) {
        return this;
    }

    /** Packed light. */
    default IVertexBuilder func_227886_a_(int light) {
        return this;
    }

    /** Normal. */
    default IVertexBuilder func_225584_a_(float x, float y, float z) {
        return this;
    }

    /** Normal transformed by the normal matrix. */
    default IVertexBuilder func_227887_a_(Matrix3f normal, float x, float y, float z) {
        return this;
    }

    /** Ends the vertex. */
    default void func_181675_d() {
    }

    /** Adds a baked quad's four vertices with the given tint, light and overlay. */
    default void func_227889_a_(MatrixStack.Entry pose, BakedQuad quad, float red, float green, float blue, int light, int overlay) {
    }
}
