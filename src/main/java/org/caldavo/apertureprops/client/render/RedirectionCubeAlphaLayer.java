/*
 * An entity layer that draws the cube model a second time with a translucent overlay render type.
 * The overlay is built from the owning renderer's base texture and uses the packed light it is
 * given, full white colour and no damage overlay.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.portalmod.common.sorted.cube.Cube;
import net.portalmod.common.sorted.cube.CubeModel;

public class RedirectionCubeAlphaLayer extends LayerRenderer<Cube, CubeModel<Cube>> {
    /**
     * Kept as its concrete type because baseTexture is needed, while the superclass holds only the
     * generic entity renderer.
     */
    private final RedirectionCubeRenderer renderer;

    public RedirectionCubeAlphaLayer(RedirectionCubeRenderer renderer) {
        super(renderer);
        this.renderer = renderer;
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, Cube entity,
            float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw,
            float headPitch) {
        IVertexBuilder vertexBuilder = buffer.getBuffer(
                RedirectionCubeRenderTypes.translucentOverlay(renderer.baseTexture()));

        this.func_215332_c().func_225598_a_(
                matrixStack,
                vertexBuilder,
                packedLight,
                OverlayTexture.field_229196_a_,
                1.0F,
                1.0F,
                1.0F,
                1.0F);
    }
}
