// Stand-in for the portal mod's net.portalmod.common.sorted.cube.CubeRenderer: the cube's living-entity renderer. It extends the
// raw LivingRenderer so the mod's subclass can override both the Cube and the erased Entity/LivingEntity forms.
package net.portalmod.common.sorted.cube;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CubeRenderer extends LivingRenderer {
    public static final ResourceLocation TEXTURE = new ResourceLocation("portalmod", "textures/entity/cube.png");

    public CubeRenderer(EntityRendererManager manager) {
        super(manager, new CubeModel<Cube>(), 0.5F);
    }

    public void render(Cube entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    public ResourceLocation getTextureLocation(Cube entity) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation func_110775_a(Entity entity) {
        return getTextureLocation((Cube) entity);
    }
}
