/*
 * Draws an entity with a BbEntityModel and one fixed texture. The main override applies
 * setupRotations, then a (-1, -1, 1) call. It then feeds the model the entity's age and
 * interpolated pitch, and draws it into a buffer built from the texture. setupRotations is the
 * hook that subclasses override to change the orientation. Each step runs between func_227860_a_
 * at the start and func_227865_b_ just before the super call.
 */
package cc.elrilor.bbmodel4j.forge;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3f;

/**
 * renders an entity using a blockbench model
 */
public class BbModelEntityRenderer<T extends Entity> extends EntityRenderer<T> {

    protected final BbEntityModel<T> model;
    private final ResourceLocation texture;

    public BbModelEntityRenderer(EntityRendererManager manager, BbEntityModel<T> model, ResourceLocation texture, float shadowSize) {
        super(manager);
        this.model = model;
        this.texture = texture;
        // The shadowSize argument is stored in the inherited field_76989_e.
        this.field_76989_e = shadowSize;
    }

    /**
     * Builds the BbEntityModel from a resource path, a scale and three pixel offsets, then
     * delegates to the first constructor.
     */
    public BbModelEntityRenderer(EntityRendererManager manager, String modelResourcePath, ResourceLocation texture,
                                 float shadowSize, float modelScale,
                                 float xOffsetPixels, float yOffsetPixels, float zOffsetPixels) {
        this(manager, new BbEntityModel<>(modelResourcePath, modelScale, xOffsetPixels, yOffsetPixels, zOffsetPixels), texture, shadowSize);
    }

    @Override
    @Nullable
    public ResourceLocation func_110775_a(T entity) {
        // Returns the same texture for every entity.
        return texture;
    }

    @Override
    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        matrixStack.func_227860_a_();
        setupRotations(entity, matrixStack, entityYaw, partialTicks);
        // Applied after setupRotations, so the rotations are added to the stack first, followed by
        // the -1 factors on x and y.
        matrixStack.func_227862_a_(-1.0F, -1.0F, 1.0F);

        // Example: with field_70173_aa at 40 and partialTicks at 0.25, ageInTicks is 40.25.
        float ageInTicks = entity.field_70173_aa + partialTicks;
        float pitch = MathHelper.func_219799_g(partialTicks, entity.field_70127_C, entity.field_70125_A);
        // The model receives only ageInTicks and pitch; the other numeric arguments are fixed at
        // 0.
        model.func_225597_a_(entity, 0, 0, ageInTicks, 0.0F, pitch);

        // The buffer is built from the texture returned by func_110775_a, so a subclass that
        // overrides that method changes the texture used here too.
        IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_239267_e_(this.func_110775_a(entity)));
        // All four float arguments are 1.0F, and OverlayTexture.field_229196_a_ is passed as the
        // overlay.
        model.func_225598_a_(matrixStack, vertexBuilder, packedLight, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);

        matrixStack.func_227865_b_();
        // Called after func_227865_b_, so the super call does not run inside the transforms
        // applied above.
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    /**
     * applies rotations to the MatrixStack
     * override to change rotation behaviour
     */
    protected void setupRotations(T entity, MatrixStack matrixStack, float entityYaw, float partialTicks) {
        // A single turn about Vector3f.field_229181_d_ by 180.0F - entityYaw; for example, an
        // entityYaw of 30 gives 150. partialTicks is not used here.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F - entityYaw));
    }

    @Override
    protected boolean func_177070_b(T entity) {
        // Returns false for every entity.
        return false;
    }
}
