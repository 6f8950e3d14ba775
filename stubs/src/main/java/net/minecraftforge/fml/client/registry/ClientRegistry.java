// Stand-in for Forge's net.minecraftforge.fml.client.registry.ClientRegistry: binds a renderer to each tile
// entity type; the tile entity renderer dispatcher looks renderers up here.
package net.minecraftforge.fml.client.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;

public class ClientRegistry {
    private static final Map<TileEntityType<?>, TileEntityRenderer<?>> TILE_ENTITY_RENDERERS = new ConcurrentHashMap<>();

    /** Creates the renderer now, with the dispatcher, and binds it to the type (replacing an earlier one). */
    public static synchronized <T extends TileEntity> void bindTileEntityRenderer(TileEntityType<T> tileEntityType,
            Function<? super TileEntityRendererDispatcher, ? extends TileEntityRenderer<? super T>> rendererFactory) {
        TILE_ENTITY_RENDERERS.put(tileEntityType, rendererFactory.apply(TileEntityRendererDispatcher.field_147556_a));
    }

    /** The renderer bound to the type, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends TileEntity> TileEntityRenderer<? super T> getTileEntityRenderer(TileEntityType<T> tileEntityType) {
        return (TileEntityRenderer<? super T>) TILE_ENTITY_RENDERERS.get(tileEntityType);
    }
}
