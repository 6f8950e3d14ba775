/*
 * Draws the physics test cube entity as a fixed block model, turned by the entity's interpolated
 * physics rotation for the current partial tick. The rotation is applied on a pushed matrix, which
 * is popped before the inherited render call runs.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;

import org.caldavo.apertureprops.entity.PhysicsTestCubeEntity;

public final class PhysicsTestCubeRenderer extends EntityRenderer<PhysicsTestCubeEntity> {
    public PhysicsTestCubeRenderer(EntityRendererManager manager) {
        super(manager);
        this.field_76989_e = 0.5F;
    }

    @Override
    public void func_225623_a_(PhysicsTestCubeEntity entity, float entityYaw, float partialTicks,
                               MatrixStack matrixStack, IRenderTypeBuffer buffers, int packedLight) {
        matrixStack.func_227860_a_();
        // Lift by half a block, rotate, then shift the unit block from its 0..1 corner origin to
        // -0.5..0.5. The cube then turns about its own centre, which sits 0.5 above the entity
        // position.
        matrixStack.func_227861_a_(0.0D, 0.5D, 0.0D);
        matrixStack.func_227863_a_(entity.getInterpolatedPhysicsRotation(partialTicks));
        matrixStack.func_227861_a_(-0.5D, -0.5D, -0.5D);
        Minecraft.func_71410_x().func_175602_ab().func_228791_a_(
                Blocks.field_150339_S.func_176223_P(),
                matrixStack,
                buffers,
                packedLight,
                OverlayTexture.field_229196_a_);
        // Popping before super keeps the cube rotation out of anything the parent renderer draws.
        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffers, packedLight);
    }

    @Override
    public ResourceLocation func_110775_a(PhysicsTestCubeEntity entity) {
        return AtlasTexture.field_110575_b;
    }
}
