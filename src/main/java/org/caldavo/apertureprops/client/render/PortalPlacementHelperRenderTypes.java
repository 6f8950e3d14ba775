/*
 * Supplies the render types for the helper billboards and outlines. Without fabulous graphics it
 * returns stock vanilla types. With fabulous graphics it builds custom states that write into
 * FabulousGraphics.TRANSLUCENT_TARGET, so the helpers are drawn in the post-translucent pass. The
 * depth-test state is shared by both custom types, while alpha testing applies only to billboards
 * and blending only to lines.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.OptionalDouble;

import net.minecraft.client.renderer.RenderState;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

final class PortalPlacementHelperRenderTypes {
    /**
     * Shared depth-test state for both fabulous types; its name records the comparison used.
     */
    private static final RenderState.DepthTestState DEPTH_LEQUAL = new RenderState.DepthTestState(
            "apertureprops_portal_helper_depth_lequal", 515);

    /**
     * Turns alpha testing on when the state is set up and off when it is cleared, so the change
     * does not leak into later draws.
     */
    private static final RenderState.TransparencyState CUTOUT = new RenderState.TransparencyState(
            "apertureprops_portal_helper_cutout",
            () -> {
                RenderSystem.enableAlphaTest();
                RenderSystem.alphaFunc(516, 0.1F);
            },
            RenderSystem::disableAlphaTest);

    /**
     * Standard blending for the outline lines, disabled again when the state is cleared.
     */
    private static final RenderState.TransparencyState LINES_TRANSPARENCY = new RenderState.TransparencyState(
            "apertureprops_portal_helper_lines_transparency",
            () -> {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
            },
            RenderSystem::disableBlend);

    private PortalPlacementHelperRenderTypes() {}

    /**
     * The fabulous billboard samples the texture without blur or mipmaps, disables face culling so
     * the quad shows from either side, skips diffuse shading, and keeps the lightmap and overlay
     * so the full-bright value passed by the caller takes effect.
     */
    static RenderType billboard(ResourceLocation texture, boolean fabulous) {
        if (!fabulous) {
            return RenderType.func_228640_c_(texture);
        }
        RenderType.State state = RenderType.State.func_228694_a_()
                .func_228724_a_(new RenderState.TextureState(texture, false, false))
                .func_228726_a_(CUTOUT)
                .func_228716_a_(new RenderState.DiffuseLightingState(false))
                .func_228713_a_(new RenderState.AlphaState(0.1F))
                .func_228714_a_(new RenderState.CullState(false))
                .func_228715_a_(DEPTH_LEQUAL)
                .func_228719_a_(new RenderState.LightmapState(true))
                .func_228722_a_(new RenderState.OverlayState(true))
                .func_228721_a_(FabulousGraphics.TRANSLUCENT_TARGET)
                .func_228728_a_(false);
        return RenderType.func_228633_a_(
                "apertureprops:portal_helper_billboard_fabulous",
                DefaultVertexFormats.field_227849_i_,
                7,
                256,
                true,
                false,
                state);
    }

    /**
     * Fabulous outlines use a fixed line width of 2.5 with blending, and like the billboards they
     * share the depth state and translucent target.
     */
    static RenderType lines(boolean fabulous) {
        if (!fabulous) {
            return RenderType.func_228659_m_();
        }
        RenderType.State state = RenderType.State.func_228694_a_()
                .func_228720_a_(new RenderState.LineState(OptionalDouble.of(2.5D)))
                .func_228726_a_(LINES_TRANSPARENCY)
                .func_228715_a_(DEPTH_LEQUAL)
                .func_228721_a_(FabulousGraphics.TRANSLUCENT_TARGET)
                .func_228728_a_(false);
        return RenderType.func_228633_a_(
                "apertureprops:portal_helper_lines_fabulous",
                DefaultVertexFormats.field_181706_f,
                1,
                256,
                false,
                false,
                state);
    }
}
