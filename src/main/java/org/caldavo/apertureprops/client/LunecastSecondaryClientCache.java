package org.caldavo.apertureprops.client;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Cache client-side: posiciones de paneles que son el lado SECONDARY.
 * {@link LunecastSecondaryBakedModel} lo consulta por modelData.
 * Se vacia al descargar el mundo cliente.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class LunecastSecondaryClientCache {

    /**
     * Static and shared by every client world. It is emptied only when a client world unloads.
     */
    private static final Set<BlockPos> SECONDARY = new HashSet<>();

    private LunecastSecondaryClientCache() {}

    public static boolean isSecondary(BlockPos pos) {
        return SECONDARY.contains(pos);
    }

    /**
     * Each update forces a block re-render, because the baked model reads this set only when model
     * data is rebuilt.
     */
    public static void receive(BlockPos pos, boolean secondary) {
        if (secondary) {
            SECONDARY.add(pos.func_185334_h());
        } else {
            SECONDARY.remove(pos);
        }
        // Forzar el re-render del bloque para que se refresque el modelData
        World world = Minecraft.func_71410_x().field_71441_e;
        // With no client world loaded, only the set changes and no re-render is requested.
        if (world != null) {
            // The same state is passed as old and new. The call only exists to trigger the
            // re-render.
            world.func_184138_a(pos, world.func_180495_p(pos), world.func_180495_p(pos), 3);
        }
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        // Unloads of server-side worlds leave the set untouched.
        if (event.getWorld() instanceof ClientWorld) {
            SECONDARY.clear();
        }
    }
}
