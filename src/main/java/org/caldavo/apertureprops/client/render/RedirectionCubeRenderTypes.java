/*
 * Builds the cube's three kinds of render type and caches them by texture: an opaque cutout for
 * the base model, a translucent overlay and an additive highlight. Each accessor memoizes through
 * computeIfAbsent on its own map, so repeated calls with the same texture return the same
 * RenderType instance. The transparency states carry the GL blend setup and teardown that runs
 * around each batch. The maps have no locking.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import net.minecraft.client.renderer.RenderState;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Cube-specific render types for the Redirection/Schrodinger cube renderers, cached per texture.
 */
final class RedirectionCubeRenderTypes {
    /**
     * The alpha test discards fragments whose alpha does not exceed 0.99, so the base pass keeps
     * only texels that are effectively fully opaque.
     */
    private static final float OPAQUE_ALPHA_CUTOFF = 0.99F;
    /**
     * The arguments are the colour and depth write flags; this state keeps colour writes and turns
     * depth writes off.
     */
    private static final RenderState.WriteMaskState NO_DEPTH_WRITE = new RenderState.WriteMaskState(true, false);
    /**
     * Empty setup and teardown, so the cutout pass changes no blend state.
     */
    private static final RenderState.TransparencyState NO_TRANSPARENCY =
            new RenderState.TransparencyState("apertureprops_redirection_cube_cutout", () -> {
            }, () -> {
            });
    /**
     * Colour uses standard alpha blending. Alpha uses ONE and ONE_MINUS_SRC_ALPHA, so the
     * destination alpha builds up rather than being replaced. Teardown restores the default blend
     * function so the next render type starts from defaults.
     */
    private static final RenderState.TransparencyState TRANSLUCENT_OVERLAY =
            new RenderState.TransparencyState("apertureprops_redirection_cube_overlay", () -> {
                RenderSystem.enableBlend();
                RenderSystem.blendFuncSeparate(
                        GlStateManager.SourceFactor.SRC_ALPHA,
                        GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                        GlStateManager.SourceFactor.ONE,
                        GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
            }, () -> {
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            });
    /**
     * Each fragment adds its colour times its alpha and can only brighten what is already drawn;
     * at alpha 0.195 a white texel adds 19.5% to each channel.
     */
    private static final RenderState.TransparencyState ADDITIVE_HIGHLIGHT =
            new RenderState.TransparencyState("apertureprops_redirection_cube_additive", () -> {
                RenderSystem.enableBlend();
                // Additive blending weighted by the source alpha.
                RenderSystem.blendFunc(
                        GlStateManager.SourceFactor.SRC_ALPHA,
                        GlStateManager.DestFactor.ONE);
            }, () -> {
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            });

    /**
     * One cache per kind of render type, keyed by texture location.
     */
    private static final Map<ResourceLocation, RenderType> OPAQUE_CACHE = new Object2ObjectOpenHashMap<>();
    private static final Map<ResourceLocation, RenderType> OVERLAY_CACHE = new Object2ObjectOpenHashMap<>();
    private static final Map<ResourceLocation, RenderType> ADDITIVE_CACHE = new Object2ObjectOpenHashMap<>();

    private RedirectionCubeRenderTypes() {
    }

    static RenderType opaqueCutout(ResourceLocation texture) {
        return OPAQUE_CACHE.computeIfAbsent(texture, RedirectionCubeRenderTypes::createOpaqueCutout);
    }

    static RenderType translucentOverlay(ResourceLocation texture) {
        return OVERLAY_CACHE.computeIfAbsent(texture, RedirectionCubeRenderTypes::createTranslucentOverlay);
    }

    static RenderType additiveHighlight(ResourceLocation texture) {
        return ADDITIVE_CACHE.computeIfAbsent(texture, RedirectionCubeRenderTypes::createAdditiveHighlight);
    }

    /**
     * Alpha-tested base pass with depth writes and no face culling, so both sides of each quad
     * draw. The two boolean arguments to the factory are true and false, which leaves this type
     * unsorted.
     */
    private static RenderType createOpaqueCutout(ResourceLocation texture) {
        RenderType.State state = RenderType.State.func_228694_a_()
                .func_228724_a_(new RenderState.TextureState(texture, false, false))
                .func_228726_a_(NO_TRANSPARENCY)
                .func_228716_a_(new RenderState.DiffuseLightingState(true))
                .func_228713_a_(new RenderState.AlphaState(OPAQUE_ALPHA_CUTOFF))
                .func_228714_a_(new RenderState.CullState(false))
                .func_228719_a_(new RenderState.LightmapState(true))
                .func_228722_a_(new RenderState.OverlayState(true))
                // Color and depth writes enabled.
                .func_228727_a_(DEPTH_WRITE)
                .func_228728_a_(true);

        return RenderType.func_228633_a_(
                "apertureprops:redirection_cube_opaque",
                DefaultVertexFormats.field_227849_i_,
                GL11.GL_QUADS,
                256,
                true,
                false,
                state);
    }

    /**
     * The 1/255 alpha cutoff keeps every texel with any non-zero 8-bit alpha. Depth writes are off
     * so the overlay hides nothing drawn after it, and the final true argument marks the type as
     * needing sorting, unlike the opaque type.
     */
    private static RenderType createTranslucentOverlay(ResourceLocation texture) {
        RenderType.State state = RenderType.State.func_228694_a_()
                .func_228724_a_(new RenderState.TextureState(texture, false, false))
                .func_228726_a_(TRANSLUCENT_OVERLAY)
                .func_228716_a_(new RenderState.DiffuseLightingState(true))
                .func_228713_a_(new RenderState.AlphaState(0.003921569F))
                .func_228714_a_(new RenderState.CullState(false))
                .func_228719_a_(new RenderState.LightmapState(true))
                .func_228722_a_(new RenderState.OverlayState(true))
                // Color writes enabled, depth writes disabled.
                .func_228727_a_(NO_DEPTH_WRITE)
                .func_228728_a_(true);

        return RenderType.func_228633_a_(
                "apertureprops:redirection_cube_overlay",
                DefaultVertexFormats.field_227849_i_,
                GL11.GL_QUADS,
                256,
                true,
                true,
                state);
    }

    /**
     * Same layout as the translucent overlay, but with diffuse lighting and the overlay texture
     * turned off, so the highlight is not shaded by direction.
     */
    private static RenderType createAdditiveHighlight(ResourceLocation texture) {
        RenderType.State state = RenderType.State.func_228694_a_()
                .func_228724_a_(new RenderState.TextureState(texture, false, false))
                .func_228726_a_(ADDITIVE_HIGHLIGHT)
                .func_228716_a_(new RenderState.DiffuseLightingState(false))
                .func_228713_a_(new RenderState.AlphaState(0.003921569F))
                .func_228714_a_(new RenderState.CullState(false))
                .func_228719_a_(new RenderState.LightmapState(true))
                .func_228722_a_(new RenderState.OverlayState(false))
                .func_228727_a_(NO_DEPTH_WRITE)
                .func_228728_a_(true);

        return RenderType.func_228633_a_(
                "apertureprops:redirection_cube_additive",
                DefaultVertexFormats.field_227849_i_,
                GL11.GL_QUADS,
                256,
                true,
                true,
                state);
    }

    /**
     * This field is declared after the other constants but read only by createOpaqueCutout, which
     * first runs after class initialization has finished, so it is set by the time it is used.
     */
    private static final RenderState.WriteMaskState DEPTH_WRITE = new RenderState.WriteMaskState(true, true);
}
