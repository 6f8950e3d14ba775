// Stand-in for Forge's net.minecraftforge.fml.client.registry.RenderingRegistry: the renderer factory for each
// mod entity type; the entity renderer manager creates the renderers from here.
package net.minecraftforge.fml.client.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;

public class RenderingRegistry {
    private static final Map<EntityType<?>, IRenderFactory<?>> ENTITY_RENDERERS = new LinkedHashMap<>();

    public static synchronized <T extends Entity> void registerEntityRenderingHandler(EntityType<T> entityClass,
            IRenderFactory<? super T> renderFactory) {
        ENTITY_RENDERERS.put(entityClass, renderFactory);
    }

    /** Creates a renderer for each registered entity type with the manager (host call). */
    public static synchronized Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererManager manager) {
        Map<EntityType<?>, EntityRenderer<?>> out = new LinkedHashMap<>();
        ENTITY_RENDERERS.forEach((type, factory) -> out.put(type, factory.createRenderFor(manager)));
        return out;
    }
}
