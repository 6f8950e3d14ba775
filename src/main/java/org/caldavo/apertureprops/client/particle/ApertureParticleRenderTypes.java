/*
 * Sets up a shared render type for translucent, blended particles that do not write depth. The
 * setup method turns off depth writes and turns on default blending before preparing the buffer.
 * The closing method calls the tessellator and then restores both settings, so the two always run
 * as a pair around each batch.
 */
package org.caldavo.apertureprops.client.particle;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

public final class ApertureParticleRenderTypes {
    public static final IParticleRenderType TRANSLUCENT_NO_DEPTH_WRITE = new IParticleRenderType() {
        @Override
        public void func_217600_a(BufferBuilder builder, TextureManager textureManager) {
            // With depth writes off, these quads leave the depth buffer unchanged, so they do not
            // block geometry drawn after them.
            RenderSystem.depthMask(false);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.alphaFunc(516, 0.003921569F);
            textureManager.func_110577_a(AtlasTexture.field_215262_g);
            builder.func_181668_a(7, DefaultVertexFormats.field_181704_d);
        }

        @Override
        public void func_217599_a(Tessellator tessellator) {
            tessellator.func_78381_a();
            RenderSystem.disableBlend();
            // Turns back on the depth writes that setup turned off; if this were skipped, later
            // rendering would not write depth.
            RenderSystem.depthMask(true);
        }

        @Override
        public String toString() {
            return "apertureprops:particle_translucent_no_depth";
        }
    };

    private ApertureParticleRenderTypes() {
    }
}
