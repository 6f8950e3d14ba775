/*
 * Builds and hands out the six fixed render types used to draw laser beams: a body texture and a
 * start texture, each in a plain, a fabulous and a portal-view variant. The selector methods pick
 * one by the fabulous and portalView flags, and portalView takes precedence. clearRenderState
 * calls func_228549_b_ on the same body/start pair that those flags select. All six share one
 * translucent state with no depth writes, built by create; only the output target and the polygon
 * offset differ.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.RenderState;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

final class LaserRenderTypes {
    static final ResourceLocation LASER_BEAM_TEXTURE = new ResourceLocation("apertureprops", "textures/entity/laser_beam.png");
    static final ResourceLocation LASER_BEAM_START_TEXTURE = new ResourceLocation("apertureprops", "textures/entity/laser_beam_start.png");

    /**
     * Shared by all six types; create receives it as the depth test for each one.
     */
    private static final RenderState.DepthTestState DEPTH_LEQUAL = new RenderState.DepthTestState("apertureprops_laser_depth_lequal", 515);
    /**
     * Color writes on and depth writes off, so a beam never hides anything drawn behind it later
     * in the frame, other beams included.
     */
    private static final RenderState.WriteMaskState NO_DEPTH_WRITE = new RenderState.WriteMaskState(true, false);
    /**
     * Only the fabulous variants send their output to this target; the others keep the builder's
     * default target.
     */
    private static final RenderState.TargetState FABULOUS_TRANSLUCENT_TARGET = FabulousGraphics.TRANSLUCENT_TARGET;
    /**
     * Color uses standard alpha blending, but the alpha channel uses ONE as the source factor, so
     * destination alpha builds up instead of being scaled by the beam's own alpha. Teardown
     * restores the default blend function so later draws are unaffected.
     */
    private static final RenderState.TransparencyState TRANSLUCENT = new RenderState.TransparencyState("apertureprops_laser_translucent", () -> {
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    }, () -> {
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    });
    /**
     * A negative offset pulls beam fragments toward the camera in depth, so a beam lying on a
     * block face passes the depth test instead of flickering against it. Teardown zeroes the
     * offset before disabling it.
     */
    private static final RenderState.LayerState POLYGON_OFFSET = new RenderState.LayerState("apertureprops_laser_polygon_offset", () -> {
        RenderSystem.polygonOffset(-2.0F, -20.0F);
        RenderSystem.enablePolygonOffset();
    }, () -> {
        RenderSystem.polygonOffset(0.0F, 0.0F);
        RenderSystem.disablePolygonOffset();
    });

    /**
     * The plain and portal types pass no target and polygonOffset true; the fabulous types set the
     * fabulous target and skip the offset.
     */
    static final RenderType LASER_BEAM = create(LASER_BEAM_TEXTURE, "apertureprops:laser_beam_body", DEPTH_LEQUAL, null, true);
    static final RenderType LASER_BEAM_START = create(LASER_BEAM_START_TEXTURE, "apertureprops:laser_beam_start", DEPTH_LEQUAL, null, true);
    static final RenderType LASER_BEAM_FABULOUS = create(LASER_BEAM_TEXTURE, "apertureprops:laser_beam_body_fabulous", DEPTH_LEQUAL, FABULOUS_TRANSLUCENT_TARGET, false);
    static final RenderType LASER_BEAM_START_FABULOUS = create(LASER_BEAM_START_TEXTURE, "apertureprops:laser_beam_start_fabulous", DEPTH_LEQUAL, FABULOUS_TRANSLUCENT_TARGET, false);
    /**
     * Same settings as LASER_BEAM, but a separate object registered under its own name.
     */
    static final RenderType LASER_BEAM_PORTAL = create(LASER_BEAM_TEXTURE, "apertureprops:laser_beam_body_portal", DEPTH_LEQUAL, null, true);
    static final RenderType LASER_BEAM_START_PORTAL = create(LASER_BEAM_START_TEXTURE, "apertureprops:laser_beam_start_portal", DEPTH_LEQUAL, null, true);

    private LaserRenderTypes() {}

    static RenderType beamType(boolean fabulous) {
        return beamType(fabulous, false);
    }

    static RenderType beamStartType(boolean fabulous) {
        return beamStartType(fabulous, false);
    }

    /**
     * portalView overrides fabulous: beamType(true, true) returns LASER_BEAM_PORTAL, while
     * beamType(true, false) returns LASER_BEAM_FABULOUS.
     */
    static RenderType beamType(boolean fabulous, boolean portalView) {
        if (portalView) {
            return LASER_BEAM_PORTAL;
        }
        return fabulous ? LASER_BEAM_FABULOUS : LASER_BEAM;
    }

    static RenderType beamStartType(boolean fabulous, boolean portalView) {
        if (portalView) {
            return LASER_BEAM_START_PORTAL;
        }
        return fabulous ? LASER_BEAM_START_FABULOUS : LASER_BEAM_START;
    }

    /**
     * Resolves through the two-flag overload, so every phase yields the same type as
     * beamType(fabulous, portalView).
     */
    static RenderType beamType(boolean fabulous, boolean portalView, LaserBeamRenderPhase phase) {
        return beamType(fabulous, portalView);
    }

    static RenderType beamStartType(boolean fabulous, boolean portalView, LaserBeamRenderPhase phase) {
        return beamStartType(fabulous, portalView);
    }

    static void clearRenderState(boolean fabulous) {
        clearRenderState(fabulous, false);
    }

    /**
     * Acts on the body and start types chosen by the same flags, so callers must pass the flags
     * they drew with.
     */
    static void clearRenderState(boolean fabulous, boolean portalView) {
        beamType(fabulous, portalView).func_228549_b_();
        beamStartType(fabulous, portalView).func_228549_b_();
    }

    static void clearRenderState(boolean fabulous, boolean portalView, LaserBeamRenderPhase phase) {
        beamType(fabulous, portalView, phase).func_228549_b_();
        beamStartType(fabulous, portalView, phase).func_228549_b_();
    }

    /**
     * Builds a new RenderType on each call; only the six static fields call it, so each type is
     * created once at class load.
     */
    private static RenderType create(ResourceLocation texture, String name, RenderState.DepthTestState depthTest, RenderState.TargetState outputTarget, boolean polygonOffset) {
        // Culling is off, so a beam quad shows from both sides. The 1/255 alpha threshold lets
        // only texels with nonzero alpha through.
        RenderType.State.Builder state = RenderType.State.func_228694_a_()
                .func_228724_a_(new RenderState.TextureState(texture, false, false))
                .func_228726_a_(TRANSLUCENT)
                .func_228716_a_(new RenderState.DiffuseLightingState(false))
                .func_228713_a_(new RenderState.AlphaState(1.0F / 255.0F))
                .func_228714_a_(new RenderState.CullState(false))
                .func_228715_a_(depthTest)
                .func_228719_a_(new RenderState.LightmapState(true))
                .func_228722_a_(new RenderState.OverlayState(true))
                .func_228727_a_(NO_DEPTH_WRITE);
        // A null target leaves the builder's default in place.
        if (outputTarget != null) {
            state.func_228721_a_(outputTarget);
        }
        if (polygonOffset) {
            state.func_228718_a_(POLYGON_OFFSET);
        }
        RenderType.State finalState = state.func_228728_a_(false);
        return RenderType.func_228633_a_(name, DefaultVertexFormats.field_227849_i_, 7, 256, true, true, finalState);
    }
}
