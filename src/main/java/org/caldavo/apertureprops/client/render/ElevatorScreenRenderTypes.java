/*
 * Caches one translucent RenderType per screen texture, so quads that use the same texture share
 * one render type and buffer. The custom transparency state turns blending on during setup and, on
 * clear, turns it off and restores the default blend function. screen looks the type up by texture
 * and calls create only when no entry exists yet.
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

final class ElevatorScreenRenderTypes {
    /**
     * Keyed by texture location. Entries are never removed, so every distinct texture passed to
     * screen stays cached from then on.
     */
    private static final Map<ResourceLocation, RenderType> SCREEN_TYPES = new HashMap<>();
    private static final RenderState.TransparencyState TRANSLUCENT = new RenderState.TransparencyState("apertureprops_elevator_screen_translucent", () -> {
        RenderSystem.enableBlend();
        // Colour blends source alpha over one minus source alpha. Alpha is combined as source × 1
        // plus destination × (1 − source alpha), so the stored alpha is not scaled down by itself.
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA
        );
    }, () -> {
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    });

    private ElevatorScreenRenderTypes() {
    }

    static RenderType screen(ResourceLocation texture) {
        return SCREEN_TYPES.computeIfAbsent(texture, ElevatorScreenRenderTypes::create);
    }

    /**
     * Combines the given texture, the shared translucent transparency, diffuse lighting off, a
     * small alpha cutoff, culling off, lightmap and overlay on. Every type built here gets the
     * same name and differs only in its texture state.
     */
    private static RenderType create(ResourceLocation texture) {
        RenderType.State state = RenderType.State.func_228694_a_()
                .func_228724_a_(new RenderState.TextureState(texture, false, false))
                .func_228726_a_(TRANSLUCENT)
                .func_228716_a_(new RenderState.DiffuseLightingState(false))
                .func_228713_a_(new RenderState.AlphaState(0.003921569F))
                .func_228714_a_(new RenderState.CullState(false))
                .func_228719_a_(new RenderState.LightmapState(true))
                .func_228722_a_(new RenderState.OverlayState(true))
                .func_228728_a_(true);
        return RenderType.func_228633_a_("apertureprops:elevator_screen", DefaultVertexFormats.field_227849_i_, 7, 256, true, true, state);
    }
}
