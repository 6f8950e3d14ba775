/*
 * Creates panel render types per texture and caches them, in two kinds. The opaque cutout writes
 * depth and applies a 0.99 alpha threshold. The translucent overlay blends and writes color only.
 * Both are built on baseState (texture, diffuse lighting, lightmap, overlay, no culling), and each
 * getter creates a type on the first request for a texture and returns that same object
 * afterwards.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderState;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

final class PanelRenderTypes {
    /**
     * Close to 1, so only nearly opaque texels pass in the cutout type; partly transparent texels
     * are left to the translucent overlay.
     */
    private static final float OPAQUE_ALPHA_CUTOFF = 0.99F;

    /**
     * Keyed by texture. Nothing here removes entries, so each distinct texture adds one type for
     * the life of the class.
     */
    private static final Map<ResourceLocation, RenderType> OPAQUE_TYPES = new HashMap<>();
    private static final Map<ResourceLocation, RenderType> TRANSLUCENT_TYPES = new HashMap<>();

    /**
     * Empty setup and teardown, so the cutout type turns no blending on.
     */
    private static final RenderState.TransparencyState NO_TRANSPARENCY =
            new RenderState.TransparencyState("apertureprops_panel_cutout", () -> {
            }, () -> {
            });
    /**
     * Same blend setup as the laser types: alpha blending for color and ONE as the alpha source
     * factor. Teardown restores the default blend function.
     */
    private static final RenderState.TransparencyState TRANSLUCENT =
            new RenderState.TransparencyState("apertureprops_panel_translucent", () -> {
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
     * The cutout writes both color and depth, so it hides what is behind it; the overlay uses
     * COLOR_WRITE and leaves depth alone.
     */
    private static final RenderState.WriteMaskState COLOR_DEPTH_WRITE = new RenderState.WriteMaskState(true, true);
    private static final RenderState.WriteMaskState COLOR_WRITE = new RenderState.WriteMaskState(true, false);
    /**
     * Culling is off, so both faces of each panel quad are drawn.
     */
    private static final RenderState.CullState NO_CULL = new RenderState.CullState(false);

    private PanelRenderTypes() {
    }

    static RenderType opaqueCutout(ResourceLocation texture) {
        // computeIfAbsent builds a type only on the first request for a texture; later calls
        // return the cached object.
        return OPAQUE_TYPES.computeIfAbsent(texture, PanelRenderTypes::createOpaqueCutout);
    }

    static RenderType translucentOverlay(ResourceLocation texture) {
        return TRANSLUCENT_TYPES.computeIfAbsent(texture, PanelRenderTypes::createTranslucentOverlay);
    }

    private static RenderType createOpaqueCutout(ResourceLocation texture) {
        RenderType.State state = baseState(texture)
                .func_228726_a_(NO_TRANSPARENCY)
                .func_228713_a_(new RenderState.AlphaState(OPAQUE_ALPHA_CUTOFF))
                .func_228727_a_(COLOR_DEPTH_WRITE)
                .func_228728_a_(true);
        // Each texture gets its own type object, even though all opaque types share this name.
        return RenderType.func_228633_a_(
                "apertureprops:panel_opaque",
                DefaultVertexFormats.field_227849_i_,
                GL11.GL_QUADS,
                256,
                true,
                false,
                state);
    }

    /**
     * Unlike the cutout, it blends, uses a 1/255 alpha threshold instead of 0.99, writes no depth,
     * and passes true rather than false as the sixth argument.
     */
    private static RenderType createTranslucentOverlay(ResourceLocation texture) {
        RenderType.State state = baseState(texture)
                .func_228726_a_(TRANSLUCENT)
                .func_228713_a_(new RenderState.AlphaState(1.0F / 255.0F))
                .func_228727_a_(COLOR_WRITE)
                .func_228728_a_(true);
        return RenderType.func_228633_a_(
                "apertureprops:panel_translucent",
                DefaultVertexFormats.field_227849_i_,
                GL11.GL_QUADS,
                256,
                true,
                true,
                state);
    }

    private static RenderType.State.Builder baseState(ResourceLocation texture) {
        return RenderType.State.func_228694_a_()
                .func_228724_a_(new RenderState.TextureState(texture, false, false))
                .func_228716_a_(new RenderState.DiffuseLightingState(true))
                .func_228714_a_(NO_CULL)
                .func_228719_a_(new RenderState.LightmapState(true))
                .func_228722_a_(new RenderState.OverlayState(true));
    }
}
