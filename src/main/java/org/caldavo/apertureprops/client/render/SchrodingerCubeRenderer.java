/*
 * Renders the Schrodinger cube with all of the redirection cube's logic, overriding only the three
 * texture accessors. Because getTextureLocation, getRenderType and both overlay accessors call
 * these methods, the base pass and the masked overlays are all built from the Schrodinger
 * textures.
 */
package org.caldavo.apertureprops.client.render;

import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

/**
 * Redirection cube renderer using the Schrodinger cube textures.
 */
public class SchrodingerCubeRenderer extends RedirectionCubeRenderer {
    /**
     * These constants share names with the parent's private fields, but only the overrides below
     * decide which textures are used.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("apertureprops", "textures/entity/schrodinger_cube/base.png");
    private static final ResourceLocation REFRACTION_OVERLAY = new ResourceLocation("apertureprops", "textures/entity/schrodinger_cube/refraction_overlay.png");
    private static final ResourceLocation REFRACTABLE_MASK = new ResourceLocation("apertureprops", "textures/entity/schrodinger_cube/refractable.png");

    public SchrodingerCubeRenderer(EntityRendererManager rendererManager) {
        super(rendererManager);
    }

    @Override
    ResourceLocation baseTexture() {
        return TEXTURE;
    }

    @Override
    ResourceLocation refractionOverlayTexture() {
        return REFRACTION_OVERLAY;
    }

    @Override
    ResourceLocation refractableMaskTexture() {
        return REFRACTABLE_MASK;
    }
}
