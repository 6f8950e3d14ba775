/*
 * Draws up to two extra passes of the cube model, tinted and faded, over the base render: an
 * additive highlight with the partial overlay texture and a translucent pass with the full overlay
 * texture. RedirectionCubeLighting's full-overlay blend splits the weight between the two passes,
 * and its refraction strength and a per-pass alpha cap scale both. All of that state comes from
 * RedirectionCubeLighting, which RedirectionCubeRenderer.render opens with beginRender before
 * delegating to super.render and closes afterwards.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.portalmod.common.sorted.cube.Cube;
import net.portalmod.common.sorted.cube.CubeModel;

public class RedirectionCubeRefractionLayer extends LayerRenderer<Cube, CubeModel<Cube>> {
    /**
     * Alpha reached by each pass when strength and its blend share are both 1; the laser cap
     * replaces the full-overlay cap while a laser is refracting.
     */
    private static final float MAX_PARTIAL_OVERLAY_ALPHA = 0.26F;
    private static final float MAX_FULL_OVERLAY_ALPHA = 0.50F;
    private static final float MAX_LASER_OVERLAY_ALPHA = 0.58F;

    private final RedirectionCubeRenderer renderer;

    public RedirectionCubeRefractionLayer(RedirectionCubeRenderer renderer) {
        super(renderer);
        this.renderer = renderer;
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, Cube entity,
                               float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                               float netHeadYaw, float headPitch) {
        if (!RedirectionCubeLighting.isVisible()) {
            return;
        }

        // Example: strength 1 and fullBlend 0.25 give a partial alpha of 0.75 * 1 * 0.26 = 0.195
        // and a full alpha of 0.25 * 1 * 0.50 = 0.125, so both passes draw in the same frame.
        float strength = RedirectionCubeLighting.refractionStrength();
        float fullBlend = RedirectionCubeLighting.fullOverlayBlend();
        float partialBlend = 1.0F - fullBlend;
        boolean laserRefracting = RedirectionCubeLighting.isLaserRefracting();
        // A refracting laser pushes the tint toward green, with green above 1 and red and blue
        // below it; otherwise all three channels are dimmed slightly.
        float tintRed = laserRefracting ? 0.82F : 0.95F;
        float tintGreen = laserRefracting ? 1.08F : 0.97F;
        float tintBlue = laserRefracting ? 0.88F : 0.95F;
        float maxFullAlpha = laserRefracting ? MAX_LASER_OVERLAY_ALPHA : MAX_FULL_OVERLAY_ALPHA;

        // The partial overlay is drawn as an additive highlight, untinted unless a laser is refracting.
        if (partialBlend > 0.001F) {
            float partialRed = laserRefracting ? tintRed : 1.0F;
            float partialGreen = laserRefracting ? tintGreen : 1.0F;
            float partialBlue = laserRefracting ? tintBlue : 1.0F;
            renderPass(matrixStack, buffer, RedirectionCubeRenderTypes.additiveHighlight(renderer.partialOverlayTexture()),
                    partialRed, partialGreen, partialBlue, partialBlend * strength * MAX_PARTIAL_OVERLAY_ALPHA);
        }

        // The 0.001 threshold skips a pass whose share of the blend is effectively zero, so at
        // fullBlend 1 only this pass draws and at 0 only the highlight draws.
        if (fullBlend > 0.001F) {
            renderPass(matrixStack, buffer, RedirectionCubeRenderTypes.translucentOverlay(renderer.fullOverlayTexture()),
                    tintRed, tintGreen, tintBlue, fullBlend * strength * maxFullAlpha);
        }
    }

    /**
     * Re-renders the parent model's geometry into the buffer for the given render type, using the
     * colour multipliers and alpha passed in and RedirectionCubeLighting's overlay light instead
     * of the entity's packed light.
     */
    private void renderPass(MatrixStack matrixStack, IRenderTypeBuffer buffer, RenderType renderType,
                            float red, float green, float blue, float alpha) {
        // Alpha below 0.005 would be all but invisible, so the buffer is never requested. Example:
        // strength 0.01 with a full partial blend gives 0.0026 and returns here.
        if (alpha < 0.005F) {
            return;
        }

        IVertexBuilder vertexBuilder = buffer.getBuffer(renderType);
        this.func_215332_c().func_225598_a_(matrixStack, vertexBuilder, RedirectionCubeLighting.overlayLight(),
                OverlayTexture.field_229196_a_, red, green, blue, alpha);
    }
}
