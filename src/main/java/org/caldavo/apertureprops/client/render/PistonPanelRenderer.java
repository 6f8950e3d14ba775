package org.caldavo.apertureprops.client.render;

import cc.elrilor.bbmodel4j.forge.BbModelLivingEntityRenderer;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3f;

import org.caldavo.apertureprops.entity.PistonPanelEntity;

/**
 * Entity renderer for {@link PistonPanelEntity}, drawing {@code piston_panel.bbmodel} via bbmodel4j.
 * Orients the model by the panel's facing, samples light at an extra probe past the panel face
 * ({@link PistonPanelLighting}) and adds a {@link PanelAlphaLayer} on top of the opaque cutout pass.
 */
public class PistonPanelRenderer extends BbModelLivingEntityRenderer<PistonPanelEntity> {
    /**
     * Already starts with a slash, so PistonPanelModel uses it unchanged.
     */
    public static final String MODEL_PATH = "/assets/apertureprops/models/entity/piston_panel.bbmodel";
    public static final ResourceLocation TEXTURE = new ResourceLocation("apertureprops", "textures/entity/piston_panel.png");

    /** The model is authored at 16 pixels per block (1px = {@code 0.0625} block units). */
    public static final float MODEL_SCALE = 1.0F / 16.0F;

    public PistonPanelRenderer(EntityRendererManager manager) {
        super(manager, new PistonPanelModel(MODEL_PATH, MODEL_SCALE, 0.0F, 0.0F, 0.0F), TEXTURE, 0.0F);
        // Added after construction. It draws the translucent texels over the opaque cutout pass.
        func_177094_a(new PanelAlphaLayer<>(this, TEXTURE));
    }

    @Override
    public void func_225623_a_(PistonPanelEntity entity,
                               float entityYaw,
                               float partialTicks,
                               MatrixStack matrixStack,
                               IRenderTypeBuffer buffer,
                               int packedLight) {
        matrixStack.func_227860_a_();
        // Both transforms are applied inside this push, so the pop after super discards them. The
        // normal correction comes before the facing rotation, matching transformedNormal.
        PistonPanelNormalTransform.applyMissingEntityRootNormalTransform(matrixStack);
        matrixStack.func_227863_a_(orientationQuat(entity.getFacing()));
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
        matrixStack.func_227865_b_();
    }

    /**
     * Rotation that turns the model toward {@code facing}. No translation; {@code UP} is identity.
     */
    static Quaternion orientationQuat(Direction facing) {
        switch (facing) {
            case DOWN:  return Vector3f.field_229179_b_.func_229187_a_(180.0F);
            case NORTH: return Vector3f.field_229179_b_.func_229187_a_(-90.0F);
            case SOUTH: return Vector3f.field_229179_b_.func_229187_a_(90.0F);
            case EAST:  return Vector3f.field_229183_f_.func_229187_a_(-90.0F);
            case WEST:  return Vector3f.field_229183_f_.func_229187_a_(90.0F);
            // UP returns a copy rather than the shared identity constant, so a caller that mutates
            // the result cannot alter that constant.
            default:    return Quaternion.field_227060_a_.func_227068_g_();
        }
    }

    @Override
    protected void func_225621_a_(PistonPanelEntity entity, MatrixStack matrixStack, float ageInTicks, float rotationYaw, float partialTicks) {
        // Yaw is passed as 0 so the base setup adds no yaw turn. The panel's orientation comes
        // only from its facing.
        super.func_225621_a_(entity, matrixStack, ageInTicks, 0.0F, partialTicks);
    }

    @Override
    protected int func_225624_a_(PistonPanelEntity entity, BlockPos blockPos) {
        // Brightest of the entity position and the probe past the panel face.
        return Math.max(
                super.func_225624_a_(entity, blockPos),
                super.func_225624_a_(entity, PistonPanelLighting.lightProbeBlockPos(entity))
        );
    }

    @Override
    protected int func_239381_b_(PistonPanelEntity entity, BlockPos blockPos) {
        // Sky light uses the same max rule, so a panel whose own block is dark still picks up sky
        // light at the probe.
        return Math.max(
                super.func_239381_b_(entity, blockPos),
                super.func_239381_b_(entity, PistonPanelLighting.lightProbeBlockPos(entity))
        );
    }

    @Override
    public ResourceLocation func_110775_a(PistonPanelEntity entity) {
        return TEXTURE;
    }

    /**
     * Opaque cutout pass; translucent texels are drawn by the alpha layer.
     */
    @Override
    protected RenderType func_230496_a_(PistonPanelEntity entity, boolean visible, boolean visibleTo, boolean outline) {
        return PanelRenderTypes.opaqueCutout(func_110775_a(entity));
    }

}
