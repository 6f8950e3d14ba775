/*
 * Adds a second render pass over the elevator platform for tintable skins. It unpacks the entity's
 * RGB tint and resolves a tint overlay texture for the current skin. It then renders the same
 * model again with that texture, multiplied by the tint colour. Bundled textures pair with a mask
 * file derived from the skin id, while all other skins get their overlay from the remote overlay
 * cache. Nothing is drawn when the skin is not tintable or no overlay is found.
 */
package org.caldavo.apertureprops.client;

import cc.elrilor.bbmodel4j.forge.BbEntityModel;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.Locale;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;

import org.caldavo.apertureprops.client.render.ElevatorPlatformRenderer;
import org.caldavo.apertureprops.client.skin.ElevatorSkinRepository;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;

public class ElevatorTintMaskLayer extends LayerRenderer<ElevatorPlatformEntity, BbEntityModel<ElevatorPlatformEntity>> {
    public ElevatorTintMaskLayer(IEntityRenderer<ElevatorPlatformEntity, BbEntityModel<ElevatorPlatformEntity>> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight,
                               ElevatorPlatformEntity entity, float limbSwing, float limbSwingAmount,
                               float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        String skinId = entity.getSkinId();
        if (!ElevatorSkinRepository.get().isSkinTintable(skinId)) {
            return;
        }

        int tint = entity.getTintRgb();
        // Splits a packed 0xRRGGBB value into 0..1 channels. For example, 0xFF8000 gives r = 1.0,
        // g = 128/255 ≈ 0.502 and b = 0.0.
        float r = ((tint >> 16) & 0xFF) / 255f;
        float g = ((tint >> 8) & 0xFF) / 255f;
        float b = (tint & 0xFF) / 255f;

        ResourceLocation baseTexture = ElevatorPlatformRenderer.textureForSkin(skinId);
        ResourceLocation overlayTexture = resolveTintOverlay(baseTexture, skinId);

        if (overlayTexture == null) {
            return;
        }

        IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_239267_e_(overlayTexture));

        // Re-renders the parent's model with the overlay texture and the tint as the colour
        // multiplier, at full alpha and with no overlay effect.
        this.func_215332_c().func_225598_a_(
            matrixStack, vertexBuilder, packedLight, OverlayTexture.field_229196_a_, r, g, b, 1f
        );
    }

    private static ResourceLocation resolveTintOverlay(ResourceLocation baseTexture, String skinId) {
        // Only textures in the "apertureprops" namespace whose path starts with "textures/" count
        // as bundled. Anything else falls through to the remote overlay lookup.
        if ("apertureprops".equals(baseTexture.func_110624_b())
                && baseTexture.func_110623_a().startsWith("textures/")) {
            // The id is lower-cased with Locale.ROOT so the file name does not change with the
            // user's language. Skin "Blue" maps to textures/entity/elevator/blue_mask.png.
            String id = skinId.toLowerCase(Locale.ROOT);
            ResourceLocation maskRl = new ResourceLocation("apertureprops", "textures/entity/elevator/" + id + "_mask.png");
            return TintMaskTextureCache.getTintOverlayTexture(baseTexture, maskRl);
        }
        return TintMaskTextureCache.getOrUpdateElevatorRemoteTintOverlay(skinId, ElevatorSkinRepository.get());
    }
}
