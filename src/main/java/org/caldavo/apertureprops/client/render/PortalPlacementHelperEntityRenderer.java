/*
 * Renderer for the placement helper entity that never draws it: the visibility check always
 * returns false, so the entity is skipped, and the texture method just returns the helper block
 * texture.
 */
package org.caldavo.apertureprops.client.render;

import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

import org.caldavo.apertureprops.entity.PortalPlacementHelperEntity;

public final class PortalPlacementHelperEntityRenderer extends EntityRenderer<PortalPlacementHelperEntity> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("apertureprops", "textures/block/portal_helper.png");

    public PortalPlacementHelperEntityRenderer(EntityRendererManager manager) {
        super(manager);
    }

    @Override
    public boolean func_225626_a_(PortalPlacementHelperEntity entity,
                                   ClippingHelper camera,
                                   double x, double y, double z) {
        // Returning false for every camera and position culls the entity on every frame.
        return false;
    }

    @Override
    public ResourceLocation func_110775_a(PortalPlacementHelperEntity entity) {
        return TEXTURE;
    }
}
