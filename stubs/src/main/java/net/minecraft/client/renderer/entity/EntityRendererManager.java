// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.entity.EntityRendererManager: the renderers of entity types (made from Forge's RenderingRegistry), and drawing an entity at a position.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

public class EntityRendererManager {
    @Nullable
    private Map<EntityType<?>, EntityRenderer<?>> renderers;
    private Quaternion cameraOrientation = new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);
    private boolean renderShadow = true;

    /** Makes the renderers from Forge's RenderingRegistry (the host calls this after client setup, as a resource reload would). */
    public void loadRenderers() {
        this.renderers = new HashMap<>(RenderingRegistry.createEntityRenderers(this));
    }

    /** The renderer for the entity's type, or null; the renderers are made on first use if the host has not loaded them. */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (this.renderers == null) {
            loadRenderers();
        }
        return (EntityRenderer<? super T>) this.renderers.get(entity.func_200600_R());
    }

    public void func_229089_a_(Quaternion orientation) {
        this.cameraOrientation = orientation;
    }

    public void func_178633_a(boolean renderShadow) {
        this.renderShadow = renderShadow;
    }

    /** Draws the entity with the stack moved to (x, y, z); an entity type without a renderer is skipped. */
    public <E extends Entity> void func_229084_a_(E entity, double x, double y, double z, float yaw, float partialTicks,
                                                   MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) {
            return;
        }
        matrixStack.func_227860_a_();
        try {
            matrixStack.func_227861_a_(x, y, z);
            renderer.func_225623_a_(entity, yaw, partialTicks, matrixStack, buffer, packedLight);
        } finally {
            matrixStack.func_227865_b_();
        }
    }
}
