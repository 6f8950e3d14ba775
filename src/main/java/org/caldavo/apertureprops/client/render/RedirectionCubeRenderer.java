/*
 * Renders redirection cubes with a base texture through the cached opaque cutout type, then adds
 * an alpha layer and the refraction layer. render wraps super.render in
 * RedirectionCubeLighting.beginRender and endRender inside try/finally, so the layers can read the
 * per-entity lighting state and that state is cleared even when rendering throws. The texture
 * accessors are package-private and overridable so a subclass can swap every texture. The two
 * overlay accessors derive masked textures from TintMaskTextureCache and fall back to the raw
 * overlay. The LivingEntity and Entity overloads cast to Cube and forward to the typed methods.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.portalmod.common.sorted.cube.Cube;
import net.portalmod.common.sorted.cube.CubeRenderer;

import org.caldavo.apertureprops.client.TintMaskTextureCache;

public class RedirectionCubeRenderer extends CubeRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("apertureprops", "textures/entity/redirection_cube/base.png");
    private static final ResourceLocation REFRACTION_OVERLAY = new ResourceLocation("apertureprops", "textures/entity/redirection_cube/refraction_overlay.png");
    private static final ResourceLocation REFRACTABLE_MASK = new ResourceLocation("apertureprops", "textures/entity/redirection_cube/refractable.png");

    public RedirectionCubeRenderer(EntityRendererManager rendererManager) {
        super(rendererManager);
        // Layers run in the order they are added, so the refraction passes draw after the alpha
        // layer.
        this.func_177094_a(new RedirectionCubeAlphaLayer(this));
        this.func_177094_a(new RedirectionCubeRefractionLayer(this));
    }

    ResourceLocation baseTexture() {
        return TEXTURE;
    }

    ResourceLocation refractionOverlayTexture() {
        return REFRACTION_OVERLAY;
    }

    ResourceLocation refractableMaskTexture() {
        return REFRACTABLE_MASK;
    }

    /**
     * Combines the overlay with the refractable mask through TintMaskTextureCache; these accessors
     * are used, so a subclass's textures flow through here as well.
     */
    ResourceLocation fullOverlayTexture() {
        // Falls back to the plain overlay when no masked texture is available.
        ResourceLocation maskedOverlay = TintMaskTextureCache.getMaskedOverlayTexture(refractionOverlayTexture(), refractableMaskTexture(), false);
        return maskedOverlay != null ? maskedOverlay : refractionOverlayTexture();
    }

    /**
     * Builds the highlight from all three textures, so it depends on the base texture as well as
     * the overlay and mask.
     */
    ResourceLocation partialOverlayTexture() {
        // Falls back to the plain overlay when no highlight texture is available.
        ResourceLocation highlight = TintMaskTextureCache.getRefractionHighlightOverlayTexture(baseTexture(), refractionOverlayTexture(), refractableMaskTexture());
        return highlight != null ? highlight : refractionOverlayTexture();
    }

    @Override
    public void render(Cube entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        // The finally block guarantees endRender runs, so lighting state from one cube never leaks
        // into the next entity.
        RedirectionCubeLighting.beginRender(entity, packedLight);
        try {
            super.render(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
        } finally {
            RedirectionCubeLighting.endRender();
        }
    }

    public ResourceLocation getTextureLocation(Cube entity) {
        return baseTexture();
    }

    /**
     * An outline request returns a vanilla render type for the base texture and bypasses the
     * custom cutout cache.
     */
    protected RenderType getRenderType(Cube entity, boolean skipInvisible, boolean appearsGlowing, boolean outline) {
        if (outline) {
            return RenderType.func_228654_j_(baseTexture());
        }
        return RedirectionCubeRenderTypes.opaqueCutout(baseTexture());
    }

    /**
     * The base-class signatures below only forward, casting their entity to Cube, so every path
     * reaches the Cube-typed render and getRenderType.
     */
    protected RenderType func_230496_a_(LivingEntity entity, boolean skipInvisible, boolean appearsGlowing, boolean outline) {
        return this.getRenderType((Cube) entity, skipInvisible, appearsGlowing, outline);
    }

    public void func_225623_a_(LivingEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        this.render((Cube) entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    public ResourceLocation func_110775_a(Entity entity) {
        return this.getTextureLocation((Cube) entity);
    }

    @Override
    public void func_225623_a_(Entity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        this.render((Cube) entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }
}
