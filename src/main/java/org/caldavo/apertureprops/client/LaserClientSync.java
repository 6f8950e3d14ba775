/*
 * Client holding area for laser sync packets that arrive before their emitter block entity exists.
 * Packets are keyed by emitter position, and the latest one for a position replaces any earlier
 * one. When an emitter loads, its pending packet is removed and applied, which sets the path and
 * registers the emitter with the laser renderer. Logging out or unloading a client world clears
 * both the pending packets and the tracked emitters.
 */
package org.caldavo.apertureprops.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.caldavo.apertureprops.client.render.LaserWorldRenderEvents;
import org.caldavo.apertureprops.network.CLaserSyncPacket;
import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SLaserRequestSyncC2SPacket;
import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "apertureprops", value = Dist.CLIENT)
public final class LaserClientSync {
    /**
     * Static state shared by the network handler and by emitter loading. It is emptied on logout
     * and on client world unload, so positions from one world do not leak into the next.
     */
    private static final Map<BlockPos, CLaserSyncPacket> PENDING_BY_POS = new HashMap<>();

    private LaserClientSync() {
    }

    public static void storePending(CLaserSyncPacket packet) {
        PENDING_BY_POS.put(packet.getEmitterPos(), packet);
    }

    public static void clearPending() {
        PENDING_BY_POS.clear();
    }

    public static void onEmitterLoaded(LaserEmitterTileEntity emitter) {
        // remove both fetches and discards the packet, so each stored packet is applied at most
        // once.
        CLaserSyncPacket pending = PENDING_BY_POS.remove(emitter.func_174877_v());
        if (pending != null) {
            applySync(emitter, pending);
            return;
        }
        // Fallback: emitter encendido pero sin path local → pedir sync al servidor
        if (emitter.getLaserPathPoints().size() < 2 && emitter.isActivatedOnClient()) {
            ModNetwork.CHANNEL.sendToServer(new SLaserRequestSyncC2SPacket(emitter.func_174877_v()));
        }
    }

    /**
     * Copies every path field from the packet into the emitter, then tracks the emitter so the
     * world renderer draws the new beam.
     */
    public static void applySync(LaserEmitterTileEntity emitter, CLaserSyncPacket packet) {
        emitter.setLaserPathPoints(packet.getPathPoints(), packet.getCubePoints(),
                packet.getPortalBreakAfter(), packet.isEndedAtMaxRange());
        LaserWorldRenderEvents.trackEmitter(emitter);
    }

    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggedOutEvent event) {
        clearPending();
        LaserWorldRenderEvents.clearTrackedEmitters();
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        // The check limits clearing to client-side worlds, so an integrated server unloading its
        // own worlds leaves the client state intact.
        if (event.getWorld().func_201670_d()) {
            clearPending();
            LaserWorldRenderEvents.clearTrackedEmitters();
        }
    }
}
