/*
 * Renders the heavy-duty platform entity as a bbmodel mesh with one fixed texture. The constructor
 * loads the mesh from a resource path, wraps it with a scale and pixel offsets, and adds an alpha
 * cross-fade layer. Rotation uses a yaw derived from the entity's facing, not the yaw it is given.
 * Each render shifts the matrix by the entity's model world offset around the parent draw.
 */
package org.caldavo.apertureprops.client.render;

import cc.elrilor.bbmodel4j.forge.BbEntityModel;
import cc.elrilor.bbmodel4j.forge.BbModelLivingEntityRenderer;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;

import org.caldavo.apertureprops.client.BbmodelAssetLoader;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.entity.HeavyDutyPlatformEntity;

/**
 * Renderer for the Heavy-Duty Panel, using a bbmodel mesh and the
 * {@code heavy_duty_panel.png} texture.
 */
public class HeavyDutyPlatformRenderer extends BbModelLivingEntityRenderer<HeavyDutyPlatformEntity> {
    /**
     * One texture is shared by the base renderer, the alpha layer and the texture lookup.
     */
    public static final ResourceLocation TEXTURE =
        new ResourceLocation("apertureprops", "textures/entity/heavy_duty_panel.png");

    /**
     * The model path, scale and pixel offsets go straight to the BbEntityModel, and the shadow
     * size goes to the base renderer.
     */
    public HeavyDutyPlatformRenderer(EntityRendererManager manager, String modelResourcePath,
                                     float shadowSize, float modelScale,
                                     float xOffsetPixels,
                                     float yOffsetPixels,
                                     float zOffsetPixels) {
        super(manager,
            new BbEntityModel(BbmodelAssetLoader.loadModel(modelResourcePath),
                modelScale, xOffsetPixels, yOffsetPixels, zOffsetPixels),
            TEXTURE, shadowSize);
        // Alpha cross-fade layer. See PanelAlphaLayer.
        func_177094_a(new PanelAlphaLayer<>(this, TEXTURE));
    }

    @Override
    protected void func_225621_a_(HeavyDutyPlatformEntity entity, MatrixStack matrixStack,
                                  float ageInTicks, float rotationYaw, float partialTicks) {
        // The incoming rotationYaw is discarded, so the model's orientation follows the facing and
        // not the entity's own rotation.
        float yaw = ElevatorPlatformEntity.yawForFacing(entity.getFacing());
        super.func_225621_a_(entity, matrixStack, ageInTicks, yaw, partialTicks);
    }

    @Override
    public void func_225623_a_(HeavyDutyPlatformEntity entity, float entityYaw,
                               float partialTicks, MatrixStack matrixStack,
                               IRenderTypeBuffer buffer, int packedLight) {
        Vector3d off = entity.getModelWorldOffset();
        // The push/pop around the parent render keeps the world-offset translate from affecting
        // anything drawn afterwards.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(off.field_72450_a, off.field_72448_b, off.field_72449_c);
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
        matrixStack.func_227865_b_();
    }

    @Override
    public ResourceLocation func_110775_a(HeavyDutyPlatformEntity entity) {
        // The texture is the same for every entity, whatever its state.
        return TEXTURE;
    }

    // Opaque cutout render type. See PanelRenderTypes.
    @Override
    protected RenderType func_230496_a_(HeavyDutyPlatformEntity entity, boolean isVisible,
                                        boolean isVisibleToPlayer, boolean isGlowing) {
        // The render type is built around the same texture that the lookup returns.
        return PanelRenderTypes.opaqueCutout(func_110775_a(entity));
    }
}
