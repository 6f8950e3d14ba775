/*
 * Draws the entity's model a second time, using a translucent overlay render type for the layer's
 * texture, on top of the base model. PanelRenderTypes supplies that type and caches one per
 * texture, so repeated frames reuse the same object.
 */
package org.caldavo.apertureprops.client.render;

import cc.elrilor.bbmodel4j.forge.BbEntityModel;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;

final class PanelAlphaLayer<T extends LivingEntity> extends LayerRenderer<T, BbEntityModel<T>> {
    private final ResourceLocation texture;

    PanelAlphaLayer(IEntityRenderer<T, BbEntityModel<T>> renderer, ResourceLocation texture) {
        super(renderer);
        this.texture = texture;
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight,
                               T entity, float limbSwing, float limbSwingAmount, float partialTicks,
                               float ageInTicks, float netHeadYaw, float headPitch) {
        // Draws with the given packed light, OverlayTexture.field_229196_a_, and all four color
        // factors at 1.0, so the texture's own colors and alpha come through unscaled.
        IVertexBuilder vertexBuilder = buffer.getBuffer(PanelRenderTypes.translucentOverlay(texture));
        ((BbEntityModel<T>) func_215332_c()).func_225598_a_(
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
