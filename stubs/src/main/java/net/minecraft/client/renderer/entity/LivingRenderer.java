// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.entity.LivingRenderer: the living entity pipeline (rotations, model pose, model and layers into the buffer).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3f;

public abstract class LivingRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements IEntityRenderer<T, M> {
    protected M entityModel;
    protected final List<LayerRenderer<T, M>> layerRenderers = new ArrayList<>();

    public LivingRenderer(EntityRendererManager renderManager, M entityModel, float shadowSize) {
        super(renderManager);
        this.entityModel = entityModel;
        this.field_76989_e = shadowSize;
    }

    public final boolean func_177094_a(LayerRenderer<T, M> layer) {
        return this.layerRenderers.add(layer);
    }

    @Override
    public M func_217764_d() {
        return this.entityModel;
    }

    @Override
    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack,
                               IRenderTypeBuffer buffer, int packedLight) {
        matrixStack.func_227860_a_();
        float bodyYaw = MathHelper.func_219799_g(partialTicks, entity.field_70760_ar, entity.field_70761_aq);
        float pitch = MathHelper.func_219799_g(partialTicks, entity.field_70127_C, entity.field_70125_A);
        float ageInTicks = entity.field_70173_aa + partialTicks;
        func_225621_a_(entity, matrixStack, ageInTicks, bodyYaw, partialTicks);
        // Models are built upside down and one and a half blocks up.
        matrixStack.func_227862_a_(-1.0F, -1.0F, 1.0F);
        matrixStack.func_227861_a_(0.0D, -1.501D, 0.0D);
        // Limb swing, its amount and head yaw are always zero, and no scale or animation hooks run
        // first, where Minecraft works these out from the entity.
        this.entityModel.func_225597_a_(entity, 0.0F, 0.0F, ageInTicks, 0.0F, pitch);
        // The model is always treated as visible, not translucent and not glowing, so invisible
        // entities are still drawn, unlike in Minecraft.
        RenderType renderType = func_230496_a_(entity, true, false, false);
        if (renderType != null) {
            // The overlay here is always none, where Minecraft tints hurt and dying entities red
            // through it.
            this.entityModel.func_225598_a_(matrixStack, buffer.getBuffer(renderType), packedLight, OverlayTexture.field_229196_a_,
                    1.0F, 1.0F, 1.0F, 1.0F);
        }
        if (!entity.func_175149_v()) {
            for (LayerRenderer<T, M> layer : this.layerRenderers) {
                layer.func_225628_a_(matrixStack, buffer, packedLight, entity, 0.0F, 0.0F, partialTicks, ageInTicks, 0.0F, pitch);
            }
        }
        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    /** Turns the model to the body yaw. */
    protected void func_225621_a_(T entity, MatrixStack matrixStack, float ageInTicks, float rotationYaw, float partialTicks) {
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F - rotationYaw));
    }

    /** The render type the model is drawn with: translucent when asked, the outline when only glowing, none when hidden. */
    @Nullable
    protected RenderType func_230496_a_(T entity, boolean visible, boolean translucent, boolean glowing) {
        ResourceLocation texture = func_110775_a(entity);
        if (translucent) {
            return RenderType.func_239267_e_(texture);
        }
        if (visible) {
            return RenderType.func_228640_c_(texture);
        }
        return glowing ? RenderType.func_228654_j_(texture) : null;
    }
}
