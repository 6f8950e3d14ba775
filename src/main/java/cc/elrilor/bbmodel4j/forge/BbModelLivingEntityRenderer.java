/*
 * Draws living entities through LivingRenderer with a BbEntityModel and one fixed texture. The
 * main override passes partialTicks to the model before delegating to the parent renderer. The
 * render type comes from the same texture no matter which flags are passed in.
 */
package cc.elrilor.bbmodel4j.forge;

import com.mojang.blaze3d.matrix.MatrixStack;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;

/**
 * used to render entities that are instances of net.minecraft.entity.LivingEntity
 * using a blockbench model with the living entity renderer
 */
public class BbModelLivingEntityRenderer<T extends LivingEntity> extends LivingRenderer<T, BbEntityModel<T>> {

    private final ResourceLocation texture;

    public BbModelLivingEntityRenderer(EntityRendererManager manager, BbEntityModel<T> model, ResourceLocation texture, float shadowSize) {
        super(manager, model, shadowSize);
        this.texture = texture;
    }

    /**
     * Builds the BbEntityModel from a resource path, a scale and three pixel offsets, then
     * delegates to the first constructor.
     */
    public BbModelLivingEntityRenderer(EntityRendererManager manager, String modelResourcePath, ResourceLocation texture,
                                       float shadowSize, float modelScale,
                                       float xOffsetPixels, float yOffsetPixels, float zOffsetPixels) {
        this(manager, new BbEntityModel<>(modelResourcePath, modelScale, xOffsetPixels, yOffsetPixels, zOffsetPixels), texture, shadowSize);
    }

    @Override
    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        ((BbEntityModel<T>)this.func_217764_d()).setRenderPartialTicks(partialTicks);
        // Delegated after setRenderPartialTicks, so the model already holds this frame's
        // partialTicks when super uses it.
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    @Override
    @Nullable
    public ResourceLocation func_110775_a(T entity) {
        // Returns the same texture for every entity.
        return texture;
    }

    @Override
    protected RenderType func_230496_a_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        // The bodyVisible, translucent and glowing flags are ignored; the result depends only on
        // the texture.
        return RenderType.func_239267_e_(func_110775_a(entity));
    }

    @Override
    protected boolean func_177070_b(T entity) {
        // Returns false for every entity.
        return false;
    }
}
