/*
 * Renders the elevator platform entity with a bbmodel and a tint-mask layer on top. Its texture is
 * picked from the entity's skin id, and its yaw comes from the cabin's facing rather than the
 * entity's own rotation. The static helpers pass skin-id questions straight to the skin id
 * registry and the skin repository.
 */
package org.caldavo.apertureprops.client.render;

import cc.elrilor.bbmodel4j.forge.BbModelLivingEntityRenderer;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

import org.caldavo.apertureprops.client.ElevatorPlatformModel;
import org.caldavo.apertureprops.client.ElevatorTintMaskLayer;
import org.caldavo.apertureprops.client.skin.ElevatorSkinRepository;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.skin.ElevatorSkinIds;

/**
 * Renderer for the Elevator Platform entity.
 * Uses a BbModelLivingEntityRenderer to load the bbmodel.
 */
public class ElevatorPlatformRenderer extends BbModelLivingEntityRenderer<ElevatorPlatformEntity> {
    public ElevatorPlatformRenderer(EntityRendererManager manager,
                                    String modelResourcePath,
                                    float shadowRadius,
                                    float modelScale,
                                    float xOffsetPixels,
                                    float yOffsetPixels,
                                    float zOffsetPixels) {
        // The texture given here is the default skin's; func_110775_a returns a per-entity texture
        // instead.
        super(manager,
            new ElevatorPlatformModel(modelResourcePath, modelScale, xOffsetPixels, yOffsetPixels, zOffsetPixels),
            ElevatorSkinRepository.get().textureForSkin("default"),
            shadowRadius);
        // Added after the super call, with this renderer as the layer's parent, so it draws on top
        // of the base model.
        this.func_177094_a(new ElevatorTintMaskLayer(this));
    }

    @Override
    protected void func_225621_a_(ElevatorPlatformEntity entity, MatrixStack matrixStack, float ageInTicks,
                                  float rotationYaw, float partialTicks) {
        // While previewing free rotation, render with a fixed yaw of 180 degrees.
        if (entity.isFreeRotationPreview()) {
            super.func_225621_a_(entity, matrixStack, ageInTicks, 180F, partialTicks);
            return;
        }
        // Otherwise the yaw follows the cabin's discrete facing.
        float yaw = ElevatorPlatformEntity.yawForFacing(entity.getCabinFacing());
        // The caller's rotationYaw is ignored in both branches, so turning the entity itself does
        // not turn the model.
        super.func_225621_a_(entity, matrixStack, ageInTicks, yaw, partialTicks);
    }

    @Override
    public ResourceLocation func_110775_a(ElevatorPlatformEntity entity) {
        // Looked up on every frame, so a change to the entity's skin id shows at once.
        return textureForSkin(entity.getSkinId());
    }

    /** Resolves the bbmodel texture for a skin id. */
    public static ResourceLocation textureForSkin(String skinId) {
        return ElevatorSkinRepository.get().textureForSkin(skinId);
    }

    /**
     * This and the two methods below only forward to ElevatorSkinIds, so unknown ids or
     * out-of-range indexes give whatever that class returns.
     */
    public static boolean isValidSkinId(String skinId) {
        return ElevatorSkinIds.isValidSkinId(skinId);
    }

    public static String skinIdAtIndex(int index) {
        return ElevatorSkinIds.skinIdAtIndex(index);
    }

    public static int skinIndexOf(String skinId) {
        return ElevatorSkinIds.skinIndexOf(skinId);
    }

}
