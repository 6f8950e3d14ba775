/*
 * Sends an entity id plus a width and height to the client, which opens
 * PortalPlacementHelperScreen through openForEntity. It mirrors the block-position variant, but
 * identifies its target by entity id instead of a position.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.client.screen.PortalPlacementHelperScreen;

public class OpenPortalHelperScreenEntityS2CPacket {
    private final int entityId;
    private final double width;
    private final double height;

    public OpenPortalHelperScreenEntityS2CPacket(int entityId, double width, double height) {
        this.entityId = entityId;
        this.width = width;
        this.height = height;
    }

    public static void encode(OpenPortalHelperScreenEntityS2CPacket msg, PacketBuffer buf) {
        // Writes the id first, then width and height. decode reads them in this same order.
        buf.func_150787_b(msg.entityId);
        buf.writeDouble(msg.width);
        buf.writeDouble(msg.height);
    }

    public static OpenPortalHelperScreenEntityS2CPacket decode(PacketBuffer buf) {
        // Reads the id, then two doubles, matching encode.
        return new OpenPortalHelperScreenEntityS2CPacket(
                buf.func_150792_a(),
                buf.readDouble(),
                buf.readDouble()
        );
    }

    public static void handle(OpenPortalHelperScreenEntityS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Runs openForEntity only on Dist.CLIENT, after the network thread hands off through
        // enqueueWork.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                PortalPlacementHelperScreen.openForEntity(msg.entityId, msg.width, msg.height)));
        ctx.setPacketHandled(true);
    }
}
