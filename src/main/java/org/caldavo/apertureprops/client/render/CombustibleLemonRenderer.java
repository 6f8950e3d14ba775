/*
 * Renders the combustible lemon projectile from a bbmodel loaded once in the constructor, textured
 * with a fixed image and spun about the vertical axis at a steady rate.
 */
package org.caldavo.apertureprops.client.render;

import cc.elrilor.bbmodel4j.forge.BbEntityModel;
import cc.elrilor.bbmodel4j.forge.BbModelProjectileEntityRenderer;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3f;

import org.caldavo.apertureprops.client.BbmodelAssetLoader;
import org.caldavo.apertureprops.entity.CombustibleLemonEntity;

public class CombustibleLemonRenderer extends BbModelProjectileEntityRenderer<CombustibleLemonEntity> {
    private static final String MODEL_PATH = "/assets/apertureprops/models/entity/combustible_lemon.bbmodel";
    /**
     * 1/16, the same scale the crusher model in this package is built with.
     */
    private static final float MODEL_SCALE = 0.0625f;
    private static final float MODEL_X_OFFSET = 0.0f;
    private static final float MODEL_Y_OFFSET = 0.0f;
    private static final float MODEL_Z_OFFSET = 0.0f;
    /**
     * At this rate the lemon completes a full 360-degree turn every 90 ticks.
     */
    private static final float SPIN_DEGREES_PER_TICK = 4.0f;
    private static final ResourceLocation TEXTURE = new ResourceLocation("apertureprops", "textures/entity/combustible_lemon.png");

    public CombustibleLemonRenderer(EntityRendererManager manager) {
        super(manager,
             new BbEntityModel(BbmodelAssetLoader.loadModel(MODEL_PATH),
                 MODEL_SCALE, MODEL_X_OFFSET, MODEL_Y_OFFSET, MODEL_Z_OFFSET),
             TEXTURE, 0.25F);
    }

    @Override
    protected void setupRotations(CombustibleLemonEntity entity, MatrixStack matrixStack,
                                  float entityYaw, float partialTicks) {
        // Adding the partial tick to the ticks lived keeps the spin smooth between ticks; for
        // example, tick 10 with partialTicks 0.5 gives 42 degrees about +Y.
        float spin = (entity.field_70173_aa + partialTicks) * SPIN_DEGREES_PER_TICK;
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(spin));
    }
}
