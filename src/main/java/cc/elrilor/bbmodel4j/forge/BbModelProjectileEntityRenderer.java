/*
 * Draws entities the same way as BbModelEntityRenderer, but replaces setupRotations. The model is
 * turned by the entity's interpolated yaw and pitch instead of the entityYaw argument. Both
 * constructors only pass their arguments up to the parent class.
 */
package cc.elrilor.bbmodel4j.forge;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3f;

public class BbModelProjectileEntityRenderer<T extends Entity> extends BbModelEntityRenderer<T> {

    public BbModelProjectileEntityRenderer(EntityRendererManager manager, BbEntityModel<T> model, ResourceLocation texture, float shadowSize) {
        super(manager, model, texture, shadowSize);
    }

    public BbModelProjectileEntityRenderer(EntityRendererManager manager, String modelResourcePath, ResourceLocation texture,
                                           float shadowSize, float modelScale,
                                           float xOffsetPixels, float yOffsetPixels, float zOffsetPixels) {
        super(manager, modelResourcePath, texture, shadowSize, modelScale, xOffsetPixels, yOffsetPixels, zOffsetPixels);
    }

    // orients the model along the interpolated yaw and pitch
    @Override
    protected void setupRotations(T entity, MatrixStack matrixStack, float entityYaw, float partialTicks) {
        // The entityYaw argument is ignored. The turn about field_229181_d_ uses the value that
        // MathHelper.func_219799_g blends from field_70126_B and field_70177_z, minus 90.0F.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(MathHelper.func_219799_g(partialTicks, entity.field_70126_B, entity.field_70177_z) - 90.0F));
        // Runs after the first turn. It turns about field_229183_f_ by the value blended from
        // field_70127_C and field_70125_A, plus 90.0F.
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(MathHelper.func_219799_g(partialTicks, entity.field_70127_C, entity.field_70125_A) + 90.0F));
    }
}
