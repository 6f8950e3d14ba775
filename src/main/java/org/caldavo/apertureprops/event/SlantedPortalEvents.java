/*
 * Tells a server player about a portal's slant when that player starts tracking the portal, so the
 * player can receive the portal's tilted orientation. Only PortalEntity targets that report
 * themselves as slanted produce a packet. The packet carries the portal's gun UUID, its end, its
 * slant normal and its slant up vector. The handler is an instance method, so an instance of this
 * class has to be registered for it to run.
 */
package org.caldavo.apertureprops.event;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.network.PacketDistributor;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SSlantPacket;
import org.caldavo.apertureprops.slant.ISlantedPortal;

public class SlantedPortalEvents {

    /**
     * Sends the slant normal and up vector of a slanted portal to a server player who starts tracking it.
     */
    @SubscribeEvent
    public void onStartTracking(final PlayerEvent.StartTracking event) {
        if (!(event.getTarget() instanceof PortalEntity) || !(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }
        PortalEntity portal = (PortalEntity) event.getTarget();
        // This cast assumes every PortalEntity implements ISlantedPortal, and it throws if one
        // does not.
        ISlantedPortal slanted = (ISlantedPortal) portal;
        if (!slanted.apertureprops$isSlanted()) {
            return;
        }
        Vec3 n = slanted.apertureprops$getSlantNormal();
        Vec3 u = slanted.apertureprops$getSlantUp();
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        // The packet is addressed to this one player and not broadcast to others.
        ModNetwork.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> player),
            new SSlantPacket(portal.getGunUUID(), portal.getEnd(), n, u));
    }
}
