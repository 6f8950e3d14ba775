/*
 * Keeps a static map of slant packets waiting for their portal, keyed by gun UUID and portal end.
 * receive applies a packet at once to a matching portal in the client world, or parks it.
 * onEntityJoinWorld applies and removes a parked packet when its portal joins, and world unload or
 * logout drop all parked packets.
 */
package org.caldavo.apertureprops.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.network.SSlantPacket;
import org.caldavo.apertureprops.slant.ISlantedPortal;

/**
 * Applies slants from SSlantPacket to the client's portal entities. A packet can arrive before its
 * portal exists on the client, so it waits, keyed by gun and end, until the portal joins the world.
 * The handlers are instance methods, so an instance of this class must be registered.
 */
public class ClientSlant {
    /**
     * One packet per key: a later packet for the same gun and end replaces an earlier one that
     * never found its portal.
     */
    private static final Map<String, SSlantPacket> PENDING = new HashMap<>();

    /**
     * Stops at the first matching portal; with no world loaded the packet is parked.
     */
    public static void receive(SSlantPacket m) {
        ClientWorld world = Minecraft.func_71410_x().field_71441_e;
        if (world != null) {
            for (Entity entity : world.func_217416_b()) {
                if (entity instanceof PortalEntity && key((PortalEntity) entity).equals(key(m))) {
                    apply((PortalEntity) entity, m);
                    return;
                }
            }
        }
        PENDING.put(key(m), m);
    }

    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinWorldEvent event) {
        if (!event.getWorld().field_72995_K || !(event.getEntity() instanceof PortalEntity)) {
            return;
        }
        PortalEntity portal = (PortalEntity) event.getEntity();
        // remove rather than get, so a parked packet is applied only once.
        SSlantPacket pending = PENDING.remove(key(portal));
        if (pending != null) {
            apply(portal, pending);
        }
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        // Keys carry no world, so clearing stops a packet parked in one world from reaching a
        // portal with the same gun and end in the next.
        if (event.getWorld().func_201670_d()) {
            PENDING.clear();
        }
    }

    @SubscribeEvent
    public void onLoggedOut(ClientPlayerNetworkEvent.LoggedOutEvent event) {
        PENDING.clear();
    }

    private static void apply(PortalEntity portal, SSlantPacket m) {
        // The portal entity must also implement ISlantedPortal, or this cast throws
        // ClassCastException.
        ISlantedPortal slanted = (ISlantedPortal) portal;
        if (m.slanted) {
            slanted.apertureprops$setSlant(new Vec3(m.nx, m.ny, m.nz), new Vec3(m.ux, m.uy, m.uz));
            slanted.apertureprops$refreshBounds();
        } else {
            slanted.apertureprops$clearSlant();
            slanted.apertureprops$resetBounds();
        }
    }

    private static String key(PortalEntity portal) {
        // Matches a packet only if the packet's end field holds this same ordinal number.
        return portal.getGunUUID() + "/" + portal.getEnd().ordinal();
    }

    private static String key(SSlantPacket m) {
        return m.gunUUID + "/" + m.end;
    }
}
