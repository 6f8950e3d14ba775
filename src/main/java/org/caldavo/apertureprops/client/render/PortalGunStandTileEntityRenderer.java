/*
 * Draws a portal gun stand tile entity from one Blockbench model. The constructor splits that
 * model into five flat sub-models, by element name and by whether an element sits in the "gun"
 * group, and bakes group rotations into the elements. Each frame, func_225616_a_ reads facing, gun
 * presence and the spin angle from the block state and tile. It orients everything by facing,
 * draws the fixed stand, then spins the "rotate" part and the gun together. The gun uses a
 * resolved skin texture or the default gun texture, with its accent and color parts tinted
 * separately. Debug logging is throttled through two static timestamps shared by all instances.
 */
package org.caldavo.apertureprops.client.render;

import cc.elrilor.bbmodel4j.BbElement;
import cc.elrilor.bbmodel4j.BbGroup;
import cc.elrilor.bbmodel4j.BbModel;
import cc.elrilor.bbmodel4j.BbVec3;
import cc.elrilor.bbmodel4j.forge.BbEntityModel;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.Entity;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3f;
import net.portalmod.client.animation.PortalGunAnimatedTexture;
import net.portalmod.common.sorted.portal.PortalColors;
import net.portalmod.common.sorted.portalgun.PortalGun;
import net.portalmod.common.sorted.portalgun.skins.ClientSkinManager;
import net.portalmod.core.util.Colour;

import org.caldavo.apertureprops.Apertureprops;
import org.caldavo.apertureprops.block.PortalGunStandBlock;
import org.caldavo.apertureprops.client.BbmodelAssetLoader;
import org.caldavo.apertureprops.tile.PortalGunStandTileEntity;

public class PortalGunStandTileEntityRenderer extends TileEntityRenderer<PortalGunStandTileEntity> {

    private static final String MODEL = "/assets/apertureprops/models/entity/portal_gun_stand.bbmodel";
    private static final ResourceLocation STAND_TEXTURE = new ResourceLocation("apertureprops", "textures/entity/portal_gun_stand.png");
    private static final ResourceLocation GUN_TEXTURE = new ResourceLocation("apertureprops", "textures/entity/portal_gun_stand_gun.png");
    private static final String GUN_GROUP_NAME = "gun";
    private static final String ROTATE_ELEMENT_NAME = "rotate";
    private static final String ACCENT_ELEMENT_NAME = "accent";
    private static final String COLOR_ELEMENT_NAME = "color";
    /**
     * UV space for every gun sub-model, independent of the full model's texture size, so the gun,
     * accent and color parts share one 32x32 UV layout whichever gun texture is bound.
     */
    private static final int GUN_TEXTURE_UV_SIZE = 32;
    /**
     * Converts model pixel units to blocks: 16 units span one block.
     */
    private static final float MODEL_SCALE = 1f / 16f;
    /**
     * Tint for the color part when no portal has been fired: 60/255, about 0.24 per channel, a
     * dark grey.
     */
    private static final Colour NO_COLOR_TINT = new Colour(60, 60, 60, 255);
    /**
     * The stand and rotating stand parts use the full model's texture size and STAND_TEXTURE; the
     * gun, accent and color parts use the gun UV size and whichever texture renderGun binds.
     */
    private final BbEntityModel<Entity> standModel;
    private final BbEntityModel<Entity> rotatingStandModel;
    private final BbEntityModel<Entity> gunModel;
    private final BbEntityModel<Entity> accentModel;
    private final BbEntityModel<Entity> colorModel;

    public PortalGunStandTileEntityRenderer(TileEntityRendererDispatcher dispatcher) {
        super(dispatcher);
        BbModel fullModel = loadModel();
        // A model without a "gun" group makes findGunGroupUuid throw, so construction fails
        // instead of producing empty gun parts.
        String gunGroupUuid = findGunGroupUuid(fullModel);

        // The five predicates give each element to at most one sub-model: non-gun elements are
        // split by the "rotate" name, gun elements by the "accent" and "color" names.
        this.standModel = new BbEntityModel<>(filterElements(fullModel,
                element -> !isUnderGun(fullModel, gunGroupUuid, element) && !isRotateElement(element),
                fullModel.getTextureWidth(), fullModel.getTextureHeight()), MODEL_SCALE, 0f, 0f, 0f);
        standModel.setCorrectNormalsForMissingEntityRootTransform(true);

        this.rotatingStandModel = new BbEntityModel<>(filterElements(fullModel,
                element -> !isUnderGun(fullModel, gunGroupUuid, element) && isRotateElement(element),
                fullModel.getTextureWidth(), fullModel.getTextureHeight()), MODEL_SCALE, 0f, 0f, 0f);
        rotatingStandModel.setCorrectNormalsForMissingEntityRootTransform(true);

        this.gunModel = new BbEntityModel<>(filterElements(fullModel,
                element -> isUnderGun(fullModel, gunGroupUuid, element) && !isAccentElement(element) && !isColorElement(element),
                GUN_TEXTURE_UV_SIZE, GUN_TEXTURE_UV_SIZE), MODEL_SCALE, 0f, 0f, 0f);
        gunModel.setCorrectNormalsForMissingEntityRootTransform(true);

        this.accentModel = new BbEntityModel<>(filterElements(fullModel,
                element -> isUnderGun(fullModel, gunGroupUuid, element) && isAccentElement(element),
                GUN_TEXTURE_UV_SIZE, GUN_TEXTURE_UV_SIZE), MODEL_SCALE, 0f, 0f, 0f);
        accentModel.setCorrectNormalsForMissingEntityRootTransform(true);

        this.colorModel = new BbEntityModel<>(filterElements(fullModel,
                element -> isUnderGun(fullModel, gunGroupUuid, element) && isColorElement(element),
                GUN_TEXTURE_UV_SIZE, GUN_TEXTURE_UV_SIZE), MODEL_SCALE, 0f, 0f, 0f);
        colorModel.setCorrectNormalsForMissingEntityRootTransform(true);
    }

    /**
     * Each piece is drawn under its own push, and the two pops at the end balance the facing
     * transform and the rotating-part transform.
     */
    @Override
    public void func_225616_a_(PortalGunStandTileEntity tile, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
        // These defaults apply when the block state belongs to another block: facing north, no
        // gun, no spin.
        Direction facing = Direction.NORTH;
        boolean hasGun = false;
        float rotationAngle = 0f;

        boolean isStandBlock = tile.func_195044_w().func_177230_c() instanceof PortalGunStandBlock;
        if (isStandBlock) {
            facing = tile.func_195044_w().func_177229_b(PortalGunStandBlock.FACING);
            hasGun = tile.func_195044_w().func_177229_b(PortalGunStandBlock.HAS_GUN);
            rotationAngle = tile.getRotationAngleDegrees(partialTicks);
        }
        debugLogRenderState(tile, isStandBlock, hasGun);

        matrixStack.func_227860_a_();
        // Moves to the block centre, then turns about the vertical axis by 270 minus the
        // horizontal angle: north (180) gives 90 degrees, south (0) gives 270, east (270) gives 0.
        matrixStack.func_227861_a_(0.5D, 0, 0.5D);
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180 - facing.func_185119_l() + 90));

        matrixStack.func_227860_a_();
        // Shifts to the model origin, 25 model pixels up, and flips the model upside down about Z.
        matrixStack.func_227861_a_(0.5D, 25f / 16f, 0.5D);
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(180f));
        IVertexBuilder standBuilder = buffer.getBuffer(RenderType.func_228640_c_(STAND_TEXTURE));
        standModel.func_225598_a_(matrixStack, standBuilder, combinedLight, combinedOverlay, 1f, 1f, 1f, 1f);
        // Popping here keeps the fixed stand's transform away from the rotating part below.
        matrixStack.func_227865_b_();

        matrixStack.func_227860_a_();
        // The spin is applied before the translate and flip, so the rotating part and the gun turn
        // about the vertical axis through the point set by the facing transform, by the tile's
        // partial-tick angle.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(rotationAngle));
        matrixStack.func_227861_a_(0.5D, 25f / 16f, 0.5D);
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(180f));
        IVertexBuilder rotatingStandBuilder = buffer.getBuffer(RenderType.func_228640_c_(STAND_TEXTURE));
        rotatingStandModel.func_225598_a_(matrixStack, rotatingStandBuilder, combinedLight, combinedOverlay, 1f, 1f, 1f, 1f);

        // The gun shares the rotating part's transform, so it turns with it; the HAS_GUN state
        // property decides whether it is drawn.
        if (hasGun) {
            renderGun(tile, matrixStack, buffer, combinedLight, combinedOverlay);
        }
        matrixStack.func_227865_b_();
        matrixStack.func_227865_b_();
    }

    private void renderGun(PortalGunStandTileEntity tile, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
        // A stored skin id takes precedence over the owner's selected skin. With neither, or when
        // a lookup returns null, the default gun texture is used.
        PortalGunAnimatedTexture skinTexture = tile.getGunSkinId() != null
                ? resolveSkinTextureById(tile.getGunSkinId())
                : (tile.getGunOwner() != null ? resolveSkinTexture(tile.getGunOwner()) : null);
        if (skinTexture == null) {
            IVertexBuilder gunBuilder = buffer.getBuffer(RenderType.func_228640_c_(GUN_TEXTURE));
            gunModel.func_225598_a_(matrixStack, gunBuilder, combinedLight, combinedOverlay, 1f, 1f, 1f, 1f);
            // The accent and color parts reuse the same builder, so they take the gun texture's
            // UVs and differ only in tint and light.
            renderAccent(tile, gunBuilder, matrixStack, combinedLight, combinedOverlay);
            renderColor(tile, gunBuilder, matrixStack, combinedLight, combinedOverlay);
        } else {
            IVertexBuilder gunBuilder = buffer.getBuffer(RenderType.func_228640_c_(skinTexture.getTextureLocation()));
            // setupAnimation runs before drawing and endAnimation after the flush, so the batched
            // gun vertices are drawn between the two; without the flush they could stay queued
            // until after endAnimation.
            skinTexture.setupAnimation();
            gunModel.func_225598_a_(matrixStack, gunBuilder, combinedLight, combinedOverlay, 1f, 1f, 1f, 1f);
            renderAccent(tile, gunBuilder, matrixStack, combinedLight, combinedOverlay);
            renderColor(tile, gunBuilder, matrixStack, combinedLight, combinedOverlay);
            if (buffer instanceof IRenderTypeBuffer.Impl) {
                ((IRenderTypeBuffer.Impl) buffer).func_228461_a_();
            }
            skinTexture.endAnimation();
        }
    }

    private void renderAccent(PortalGunStandTileEntity tile, IVertexBuilder gunBuilder, MatrixStack matrixStack, int combinedLight, int combinedOverlay) {
        // Reads the accent colour from the gun stack's tag. An alpha of zero or less skips the
        // accent part entirely, while any positive alpha draws it at full opacity.
        Colour accent = PortalGun.getAccentColour(tile.getGunStack().func_196082_o());
        if (accent.getIntA() <= 0) {
            return;
        }
        accentModel.func_225598_a_(matrixStack, gunBuilder, combinedLight, combinedOverlay,
                accent.getFloatR(), accent.getFloatG(), accent.getFloatB(), 1f);
    }

    private void renderColor(PortalGunStandTileEntity tile, IVertexBuilder gunBuilder, MatrixStack matrixStack, int combinedLight, int combinedOverlay) {
        String lastFiredColorName = tile.getLastFiredColorName();
        // With no portal fired yet, the color part is drawn dim grey under the normal scene light.
        if (lastFiredColorName == null) {
            colorModel.func_225598_a_(matrixStack, gunBuilder, combinedLight, combinedOverlay,
                    NO_COLOR_TINT.getFloatR(), NO_COLOR_TINT.getFloatG(), NO_COLOR_TINT.getFloatB(), 1f);
            return;
        }
        Colour lastPortalColor = PortalColors.getColour(lastFiredColorName);
        // The darken amount pulses as 0.15 + 0.05·sin(t), where t advances one degree every 10 ms,
        // swinging between 0.10 and 0.20 over a 3.6-second cycle; at 900 ms, t is 90 degrees and
        // the amount is 0.20.
        lastPortalColor.darken(0.15f + 0.05f * (float) Math.sin((System.currentTimeMillis() / 10.0 % 360) * Math.PI / 180));
        // Full block and sky light (15, 15) keeps the color part bright even in darkness.
        int litLight = LightTexture.func_228451_a_(15, 15);
        colorModel.func_225598_a_(matrixStack, gunBuilder, litLight, combinedOverlay,
                lastPortalColor.getFloatR(), lastPortalColor.getFloatG(), lastPortalColor.getFloatB(), 1f);
    }

    /**
     * Separate throttle timestamps for skin lookup logs and render-state logs, shared by every
     * renderer instance.
     */
    private static long lastDebugLogMs = 0;
    private static long lastRenderDebugLogMs = 0;

    private static void debugLogRenderState(PortalGunStandTileEntity tile, boolean isStandBlock, boolean hasGun) {
        // Logs at most about once per second across all stands together, so only one stand's state
        // appears per second.
        if (System.currentTimeMillis() - lastRenderDebugLogMs <= 1000) return;
        lastRenderDebugLogMs = System.currentTimeMillis();
        Apertureprops.LOGGER.info("[stand-render-debug] pos={} isStandBlock={} hasGun={} gunOwner={} tileClass={}",
                tile.func_174877_v(), isStandBlock, hasGun, tile.getGunOwner(), tile.getClass().getName());
    }

    @Nullable
    private static PortalGunAnimatedTexture resolveSkinTextureById(String skinId) {
        // Any Throwable from the skin manager is logged and turned into null, so rendering falls
        // back to the default gun texture instead of failing.
        try {
            return ClientSkinManager.getInstance().getSkinTexture(skinId);
        } catch (Throwable t) {
            Apertureprops.LOGGER.warn("[stand-skin-debug] resolveSkinTextureById threw for skinId=" + skinId, t);
            return null;
        }
    }

    @Nullable
    private static PortalGunAnimatedTexture resolveSkinTexture(UUID gunOwner) {
        // Decided once before the try, so the success and failure paths share one throttle
        // decision. The owner's selected skin id is then resolved to a texture, and a null texture
        // also falls back to the default.
        boolean shouldLog = System.currentTimeMillis() - lastDebugLogMs > 1000;
        try {
            String skinId = ClientSkinManager.getInstance().getSelectedSkinForPlayer(gunOwner);
            PortalGunAnimatedTexture texture = ClientSkinManager.getInstance().getSkinTexture(skinId);
            if (shouldLog) {
                lastDebugLogMs = System.currentTimeMillis();
                Apertureprops.LOGGER.info(
                        "[stand-skin-debug] owner={} skinId={} textureLocation={} textureClass={}",
                        gunOwner, skinId,
                        texture != null ? texture.getTextureLocation() : "null",
                        texture != null ? texture.getClass().getName() : "null");
            }
            return texture;
        } catch (Throwable t) {
            if (shouldLog) {
                lastDebugLogMs = System.currentTimeMillis();
                Apertureprops.LOGGER.warn("[stand-skin-debug] resolveSkinTexture threw for owner=" + gunOwner, t);
            }
            return null;
        }
    }

    @Override
    public boolean func_188185_a(PortalGunStandTileEntity tile) {
        return true;
    }

    private static BbModel loadModel() {
        return BbmodelAssetLoader.loadModel(MODEL);
    }

    /**
     * Uses the first group named "gun". From then on, its UUID rather than its name identifies gun
     * elements.
     */
    private static String findGunGroupUuid(BbModel model) {
        for (BbGroup group : model.getGroups()) {
            if (GUN_GROUP_NAME.equals(group.getName())) {
                return group.getUuid();
            }
        }
        throw new IllegalStateException("No '" + GUN_GROUP_NAME + "' folder in " + MODEL);
    }

    private static boolean isUnderGun(BbModel model, String gunGroupUuid, BbElement element) {
        // An element counts as gun if the gun group appears anywhere in its hierarchy chain, so
        // elements in nested subgroups count too; a null chain counts as not under the gun.
        List<String> chain = model.getHierarchyChainForElement(element.getUuid());
        return chain != null && chain.contains(gunGroupUuid);
    }

    private static boolean isRotateElement(BbElement element) {
        return ROTATE_ELEMENT_NAME.equals(element.getName());
    }

    private static boolean isAccentElement(BbElement element) {
        return ACCENT_ELEMENT_NAME.equals(element.getName());
    }

    private static boolean isColorElement(BbElement element) {
        return COLOR_ELEMENT_NAME.equals(element.getName());
    }

    private static BbModel filterElements(
        BbModel model,
        Predicate<BbElement> predicate,
        int textureWidth,
        int textureHeight
    ) {
        // Keeps elements in model order and bakes group rotation into each kept element, because
        // the returned model has empty group lists and maps and would otherwise lose group
        // transforms.
        List<BbElement> filtered = new ArrayList<>();
        for (BbElement element : model.getElements()) {
            if (predicate.test(element)) {
                filtered.add(bakeAncestorRotation(model, element));
            }
        }
        return new BbModel(
                model.getName(),
                textureWidth,
                textureHeight,
                filtered,
            Collections.emptyList(),
            Collections.emptyList(),
            Collections.emptyMap(),
            Collections.emptyMap()
        );
    }

    private static BbElement bakeAncestorRotation(BbModel model, BbElement element) {
        // Scans every chain entry but the last, ignoring UUIDs that match no group and groups
        // whose rotation is zero within 1e-6. A second rotating group throws, since only one can
        // be folded in.
        List<String> chain = model.getHierarchyChainForElement(element.getUuid());
        BbGroup rotatingAncestor = null;
        for (int i = 0; i < chain.size() - 1; i++) {
            BbGroup group = findGroup(model, chain.get(i));
            if (group == null || isZero(group.getRotation())) {
                continue;
            }
            if (rotatingAncestor != null) {
                throw new IllegalStateException("Element " + element.getUuid()
                        + " has more than one rotating ancestor group; baking not supported");
            }
            rotatingAncestor = group;
        }
        // With no rotating ancestor, the original element is reused unchanged.
        if (rotatingAncestor == null) {
            return element;
        }
        BbVec3 ownRotation = element.getRotationDegrees();
        BbVec3 ancestorRotation = rotatingAncestor.getRotation();
        requireBakeable(element, rotatingAncestor, ownRotation, ancestorRotation);
        // Rotations are summed per axis and the element pivots on the ancestor's origin; for
        // example, own (0, 0, 30) under ancestor (0, 45, 0) gives (0, 45, 30) about the group
        // origin, which is why requireBakeable restricts the axes first.
        BbVec3 combinedRotation = new BbVec3(
                ownRotation.getX() + ancestorRotation.getX(),
                ownRotation.getY() + ancestorRotation.getY(),
                ownRotation.getZ() + ancestorRotation.getZ()
        );
        // Copies every other property from the source element; only the origin and
        // rotation-degrees slots take the baked values.
        return new BbElement(
                element.getType(),
                element.getUuid(),
                element.getName(),
                rotatingAncestor.getOrigin(),
                combinedRotation,
                element.isVisibility(),
                element.isExport(),
                element.getFrom(),
                element.getTo(),
                element.getInflate(),
                element.getRotation(),
                element.getFaces(),
                element.getMeshVertices(),
                element.getMeshFaces(),
                element.getPosition(),
                element.getSize(),
                element.getOffset(),
                element.getFacingMode(),
                element.getIkTarget(),
                element.getIkSource(),
                element.isLockIkTargetRotation(),
                element.isIgnoreInheritedScale(),
                element.getSplineVertices(),
                element.getSplineHandles(),
                element.getSplineCurves(),
                element.getRadialResolution(),
                element.getTubularResolution(),
                element.getRadiusMultiplier(),
                element.getRenderMode(),
                element.getUvMode(),
                element.getShading(),
                element.isCyclic(),
                element.getTextureUuid(),
                element.getTextureName(),
                element.getLocalPivot(),
                element.getScale(),
                element.getBoxFunctions(),
                element.getChildren()
        );
    }

    /**
     * Accepts only single-axis rotations, and when the element also rotates, its axis index must
     * be strictly lower than the ancestor's. Own Z (0) under ancestor Y (1) passes, while own X
     * (2) under Y, or both on Y, throws; an element without rotation (-1) always passes.
     */
    private static void requireBakeable(BbElement element, BbGroup ancestor, BbVec3 own, BbVec3 ancestorRotation) {
        int ownAxis = singleRotatingAxis(own);
        int ancestorAxis = singleRotatingAxis(ancestorRotation);
        if (ownAxis == -2 || ancestorAxis == -2) {
            throw new IllegalStateException("Element " + element.getUuid() + " or ancestor group "
                    + ancestor.getUuid() + " rotates on more than one axis; baking not supported");
        }
        if (ownAxis != -1 && ownAxis >= ancestorAxis) {
            throw new IllegalStateException("Element " + element.getUuid()
                    + "'s own rotation axis must precede ancestor group " + ancestor.getUuid()
                    + "'s in Z/Y/X order to bake correctly");
        }
    }

    // Returns 0/1/2 for a single rotating axis in Z/Y/X order, -1 for none, -2 for several.
    private static int singleRotatingAxis(BbVec3 rotation) {
        int axis = -1;
        if (!isZero(rotation.getZ())) axis = 0;
        if (!isZero(rotation.getY())) {
            if (axis != -1) return -2;
            axis = 1;
        }
        if (!isZero(rotation.getX())) {
            if (axis != -1) return -2;
            axis = 2;
        }
        return axis;
    }

    private static boolean isZero(BbVec3 vec) {
        return isZero(vec.getX()) && isZero(vec.getY()) && isZero(vec.getZ());
    }

    /**
     * The 1e-6 tolerance treats near-zero values as no rotation.
     */
    private static boolean isZero(double value) {
        return Math.abs(value) < 1.0e-6;
    }

    /**
     * Linear scan by UUID that returns null for an unknown UUID, which the baking loop skips.
     */
    private static BbGroup findGroup(BbModel model, String uuid) {
        for (BbGroup group : model.getGroups()) {
            if (group.getUuid().equals(uuid)) {
                return group;
            }
        }
        return null;
    }
}
