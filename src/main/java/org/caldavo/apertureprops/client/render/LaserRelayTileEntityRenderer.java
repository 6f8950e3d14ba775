/*
 * Draws a laser relay block entity from one shared model. It orients the model by the block's
 * facing and draws the metal and glass in opaque and translucent passes. When ambient or laser
 * light is strong enough, it adds refraction overlays on the glass. Textures are chosen from the
 * GLASS and ACTIVATED block states. The overlay reads values from LaserRelayRefractionLighting,
 * which is begun before and ended after the overlay draws, and orientationQuat is reused by
 * LaserRelayNormalTransform to rotate normals to match.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.state.Property;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3f;

import org.caldavo.apertureprops.block.LaserElementBlock;
import org.caldavo.apertureprops.block.LaserRelayBlock;
import org.caldavo.apertureprops.client.LaserRelayModel;
import org.caldavo.apertureprops.client.TintMaskTextureCache;
import org.caldavo.apertureprops.tile.LaserRelayTileEntity;

public class LaserRelayTileEntityRenderer extends TileEntityRenderer<LaserRelayTileEntity> {
    /**
     * Height of the rotation pivot. Together with the 0.5 X and Z translations, it makes rotations
     * turn the model about the block's center.
     */
    private static final double PIVOT_Y_BLOCKS = 0.5;
    private static final String METAL_MODEL = "/assets/apertureprops/models/block/laser_relay/laser_relay.bbmodel";
    private static final ResourceLocation CATCHER_INSIDE_TEXTURE = new ResourceLocation("apertureprops", "textures/block/laser_catcher_inside.png");
    private static final ResourceLocation CATCHER_SHELL_TEXTURE = new ResourceLocation("apertureprops", "textures/block/laser_catcher_shell.png");
    private static final ResourceLocation CATCHER_FRAME_TEXTURE = new ResourceLocation("apertureprops", "textures/block/laser_catcher_frame.png");
    private static final ResourceLocation CATCHER_FRAME_ACTIVATED_TEXTURE = new ResourceLocation("apertureprops", "textures/block/laser_catcher_frame_activated.png");
    private static final ResourceLocation RELAY_GLASS_TEXTURE = new ResourceLocation("apertureprops", "textures/block/laser_relay/laser_relay_glass.png");
    private static final ResourceLocation RELAY_TOP_GLASS_TEXTURE = new ResourceLocation("apertureprops", "textures/block/laser_relay/glass_laser_relay_glass.png");
    private static final ResourceLocation LASER_GLASS_TEXTURE = new ResourceLocation("apertureprops", "textures/block/laser_glass.png");
    private static final ResourceLocation REFLECTIVE_LASER_GLASS_TEXTURE = new ResourceLocation("apertureprops", "textures/block/reflective_laser_glass.png");
    private static final ResourceLocation RELAY_GLASS_OVERLAY = new ResourceLocation("apertureprops", "textures/block/laser_relay/laser_relay_glass_overlay.png");
    private static final ResourceLocation RELAY_GLASS_REFRACTABLE = new ResourceLocation("apertureprops", "textures/block/laser_relay/laser_relay_glass_refractable.png");
    private static final ResourceLocation RELAY_TOP_GLASS_OVERLAY = new ResourceLocation("apertureprops", "textures/block/laser_relay/glass_laser_relay_glass_overlay.png");
    private static final ResourceLocation RELAY_TOP_GLASS_REFRACTABLE = new ResourceLocation("apertureprops", "textures/block/laser_relay/glass_laser_relay_glass_refractable.png");
    /**
     * Each model unit is 1/16 of a block.
     */
    private static final float MODEL_SCALE = 1f / 16f;
    /** Partial base from {@code LaserRelayRefractionLighting#fullOverlayBlend()} (modest lower-strength fill). */
    private static final float MAX_PARTIAL_OVERLAY_ALPHA = 0.26f;
    /** Full tinted opacity when refraction strength is high. */
    private static final float MAX_FULL_OVERLAY_ALPHA = 0.50f;
    /**
     * Replaces MAX_FULL_OVERLAY_ALPHA as the full-pass cap while a laser refracts through the
     * relay.
     */
    private static final float MAX_LASER_OVERLAY_ALPHA = 0.58f;
    private static final float MODEL_X_OFFSET_BLOCKS = 0f;
    private static final float MODEL_Y_OFFSET_BLOCKS = 0.5f;
    private static final float MODEL_Z_OFFSET_BLOCKS = -1f;

    /**
     * A single model instance serves every tile, so configureForTile must run before each
     * renderToBuffer to load that tile's state.
     */
    private final LaserRelayModel model = new LaserRelayModel(
            METAL_MODEL,
            MODEL_SCALE,
            MODEL_X_OFFSET_BLOCKS,
            MODEL_Y_OFFSET_BLOCKS,
            MODEL_Z_OFFSET_BLOCKS);

    public LaserRelayTileEntityRenderer(TileEntityRendererDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void func_225616_a_(LaserRelayTileEntity tile, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
        BlockState state = tile.func_195044_w();
        // Returns without drawing if the block at this tile is not a relay, since the property
        // reads below need relay properties.
        if (!(state.func_177230_c() instanceof LaserRelayBlock)) {
            return;
        }

        Direction facing = state.func_177229_b(LaserRelayBlock.FACING);
        boolean alternateTextures = state.func_177229_b(LaserElementBlock.GLASS);
        boolean activated = state.func_177229_b(LaserRelayBlock.ACTIVATED);
        // Push happens before any transform, so the pop at the end restores the caller's stack.
        // The normal flip, display flip and facing rotation all live inside this push.
        matrixStack.func_227860_a_();
        LaserRelayNormalTransform.applyMissingEntityRootNormalTransform(matrixStack);
        applyFacingTransform(matrixStack, facing);

        model.configureForTile(tile, partialTicks);
        renderRelayModel(model, alternateTextures, activated, matrixStack, buffer,
                combinedLight, combinedOverlay);
        // The lighting context is set up only around the overlay. The try/finally clears it even
        // if drawing throws, so a later tile on this thread never reads these values.
        LaserRelayRefractionLighting.beginRender(tile, combinedLight);
        try {
            if (LaserRelayRefractionLighting.isVisible()) {
                renderRefractionOverlay(matrixStack, buffer, model, alternateTextures);
            }
        } finally {
            LaserRelayRefractionLighting.endRender();
        }
        matrixStack.func_227865_b_();
    }

    private static void renderRelayModel(
        LaserRelayModel model,
        boolean alternateTextures,
        boolean activated,
        MatrixStack matrixStack,
        IRenderTypeBuffer buffer,
        int combinedLight,
        int combinedOverlay) {
        // The full model is drawn twice with the same texture for each index: once as opaque
        // cutout and once as translucent overlay.
        model.renderToBuffer(matrixStack,
            buffer,
            textureIndex -> RedirectionCubeRenderTypes.opaqueCutout(textureForIndex(textureIndex, false, alternateTextures, activated)),
            combinedLight,
            combinedOverlay,
            1f, 1f, 1f, 1f);
        model.renderToBuffer(matrixStack,
            buffer,
            textureIndex -> RedirectionCubeRenderTypes.translucentOverlay(textureForIndex(textureIndex, false, alternateTextures, activated)),
            combinedLight,
            combinedOverlay,
            1f, 1f, 1f, 1f);
    }

    /**
     * Maps the model's texture indices to textures: 1 is the shell, 2 the frame (lit variant when
     * activated), 3 the relay glass and 4 the laser glass (reflective when the glass state is
     * set). Index 0 and any other index get the inside texture.
     */
    static ResourceLocation textureForIndex(int textureIndex, boolean back, boolean alternateTextures, boolean activated) {
        switch (textureIndex) {
            case 1:
                return CATCHER_SHELL_TEXTURE;
            case 2:
                return activated ? CATCHER_FRAME_ACTIVATED_TEXTURE : CATCHER_FRAME_TEXTURE;
            case 3:
                return relayGlassTexture(alternateTextures);
            case 4:
                return alternateTextures ? REFLECTIVE_LASER_GLASS_TEXTURE : LASER_GLASS_TEXTURE;
            default:
                return CATCHER_INSIDE_TEXTURE;
        }
    }

    static ResourceLocation relayGlassTexture(boolean alternateRelayGlass) {
        return alternateRelayGlass ? RELAY_TOP_GLASS_TEXTURE : RELAY_GLASS_TEXTURE;
    }

    static ResourceLocation relayGlassOverlay(boolean alternateRelayGlass) {
        return alternateRelayGlass ? RELAY_TOP_GLASS_OVERLAY : RELAY_GLASS_OVERLAY;
    }

    static ResourceLocation relayGlassRefractable(boolean alternateRelayGlass) {
        return alternateRelayGlass ? RELAY_TOP_GLASS_REFRACTABLE : RELAY_GLASS_REFRACTABLE;
    }

    private void renderRefractionOverlay(MatrixStack matrixStack, IRenderTypeBuffer buffer, LaserRelayModel model, boolean alternateRelayGlass) {
        ResourceLocation overlay = relayGlassOverlay(alternateRelayGlass);
        ResourceLocation refractable = relayGlassRefractable(alternateRelayGlass);
        ResourceLocation base = relayGlassTexture(alternateRelayGlass);
        // Each cached derived texture falls back to the plain overlay when the cache returns null,
        // so both passes always have a texture.
        ResourceLocation fullOpacityOverlay = TintMaskTextureCache.getMaskedOverlayTexture(
                overlay, refractable, false);
        if (fullOpacityOverlay == null) {
            fullOpacityOverlay = overlay;
        }

        ResourceLocation brightenedOverlay = TintMaskTextureCache.getRefractionHighlightOverlayTexture(
                base, overlay, refractable);
        if (brightenedOverlay == null) {
            brightenedOverlay = overlay;
        }

        float strength = LaserRelayRefractionLighting.refractionStrength();
        float fullBlend = LaserRelayRefractionLighting.fullOverlayBlend();
        float partialBlend = 1f - fullBlend;
        boolean laserRefracting = LaserRelayRefractionLighting.isLaserRefracting();
        // A near-white tint leaning slightly green, used for the full pass only.
        float tintRed = 0.95f;
        float tintGreen = 0.97f;
        float tintBlue = 0.95f;
        float maxFullAlpha = laserRefracting ? MAX_LASER_OVERLAY_ALPHA : MAX_FULL_OVERLAY_ALPHA;
        int overlayLight = LaserRelayRefractionLighting.overlayLight();

        // The two passes cross-fade by fullOverlayBlend, and a weight at or under 0.001 skips its
        // pass. For example, strength 0.61 gives blend 0.5. That makes the partial additive alpha
        // 0.5 * 0.61 * 0.26 ≈ 0.079 and the full translucent alpha 0.5 * 0.61 * 0.50 ≈ 0.153, or
        // 0.177 with the 0.58 laser cap.
        if (partialBlend > 0.001f) {
            float alpha = partialBlend * strength * MAX_PARTIAL_OVERLAY_ALPHA;
            renderOverlayPass(matrixStack, buffer, model,
                    RedirectionCubeRenderTypes.additiveHighlight(brightenedOverlay),
                    1f, 1f, 1f, alpha, overlayLight);
        }
        if (fullBlend > 0.001f) {
            float alpha = fullBlend * strength * maxFullAlpha;
            renderOverlayPass(matrixStack, buffer, model,
                    RedirectionCubeRenderTypes.translucentOverlay(fullOpacityOverlay),
                    tintRed, tintGreen, tintBlue, alpha, overlayLight);
        }
    }

    private static void renderOverlayPass(MatrixStack matrixStack, IRenderTypeBuffer buffer, LaserRelayModel model,
                                          RenderType renderType, float red, float green, float blue, float alpha,
                                          int overlayLight) {
        // Passes too faint to see are skipped. For example, strength 0.04 with partial blend 1
        // gives alpha 0.0104 and still draws, while anything under 0.005 does not.
        if (alpha < 0.005f) {
            return;
        }
        // Only texture index 3, the relay glass slot, gets the overlay render type, and every
        // other index is given null. Light comes from the sampled overlay light rather than the
        // tile's combined light, with default overlay coordinates.
        model.renderToBuffer(matrixStack, buffer,
                textureIndex -> textureIndex == 3 ? renderType : null,
                overlayLight,
                OverlayTexture.field_229196_a_,
                red, green, blue, alpha);
    }

    /**
     * The display flip always applies. For any facing other than UP the orientation rotation is
     * then added about the same pivot, so UP is the model's pose after the flip alone.
     */
    private static void applyFacingTransform(MatrixStack matrixStack, Direction facing) {
        applyDisplayFlip(matrixStack);

        if (facing == Direction.UP) {
            return;
        }
        matrixStack.func_227861_a_(0.5, PIVOT_Y_BLOCKS, 0.5);
        matrixStack.func_227863_a_(orientationQuat(facing));
        matrixStack.func_227861_a_(-0.5, -PIVOT_Y_BLOCKS, -0.5);
    }

    private static void applyDisplayFlip(MatrixStack matrixStack) {
        // Translating to the pivot, rotating and translating back turns the model 180 degrees
        // about X around the block center rather than around its corner.
        matrixStack.func_227861_a_(0.5, PIVOT_Y_BLOCKS, 0.5);
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(180f));
        matrixStack.func_227861_a_(-0.5, -PIVOT_Y_BLOCKS, -0.5);
    }

    /**
     * Rotation for each facing: 180 degrees about X for DOWN, -90 and 90 degrees about X for NORTH
     * and SOUTH, and 90 and -90 degrees about Z for EAST and WEST. UP gets a fresh copy of the
     * identity, so callers can modify the result without touching the shared constant.
     */
    static Quaternion orientationQuat(Direction facing) {
        switch (facing) {
            case DOWN:
                return Vector3f.field_229179_b_.func_229187_a_(180f);
            case NORTH:
                return Vector3f.field_229179_b_.func_229187_a_(-90f);
            case SOUTH:
                return Vector3f.field_229179_b_.func_229187_a_(90f);
            case EAST:
                return Vector3f.field_229183_f_.func_229187_a_(90f);
            case WEST:
                return Vector3f.field_229183_f_.func_229187_a_(-90f);
            case UP:
            default:
                return Quaternion.field_227060_a_.func_227068_g_();
        }
    }

    /**
     * Always true, which marks this renderer as global, so the tile is drawn even when its block
     * lies outside the view.
     */
    @Override
    public boolean func_188185_a(LaserRelayTileEntity tile) {
        return true;
    }
}
