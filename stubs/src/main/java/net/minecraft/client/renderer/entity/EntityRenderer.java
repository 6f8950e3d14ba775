// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.entity.EntityRenderer: the base entity renderer (texture, visibility test, light at the entity); the base draw adds nothing (no name tags or shadows are drawn).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.LightType;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRendererManager renderManager;
    protected float field_76989_e;

    protected EntityRenderer(EntityRendererManager renderManager) {
        this.renderManager = renderManager;
    }

    /** The packed light at the entity's block, from the block and sky light hooks. */
    public final int getPackedLight(T entity, float partialTicks) {
        BlockPos pos = new BlockPos(entity.func_174824_e(partialTicks));
        return LightTexture.func_228451_a_(func_225624_a_(entity, pos), func_239381_b_(entity, pos));
    }

    protected int func_239381_b_(T entity, BlockPos pos) {
        return entity.field_70170_p.func_226658_a_(LightType.SKY, pos);
    }

    protected int func_225624_a_(T entity, BlockPos pos) {
        return entity.field_70170_p.func_226658_a_(LightType.BLOCK, pos);
    }

    /** Whether the entity is in view; with no frustum to test against, it always is. */
    public boolean func_225626_a_(T entity, ClippingHelper camera, double camX, double camY, double camZ) {
        return true;
    }

    /** Draws the entity; the base adds only the name tag, which is not drawn here. */
    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack,
                               IRenderTypeBuffer buffer, int packedLight) {
    }

    protected boolean func_177070_b(T entity) {
        return false;
    }

    public abstract ResourceLocation func_110775_a(T entity);
}
