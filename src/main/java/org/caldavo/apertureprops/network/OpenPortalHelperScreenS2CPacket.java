/*
 * Sends a helper block position and its width and height to the client, where
 * PortalPlacementHelperScreen.open receives them. encode and decode share the field order
 * position, width, height. handle queues the call for the client and marks the packet handled at
 * once.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.client.screen.PortalPlacementHelperScreen;

/**
 * Opens the portal placement helper screen on the client. Carries the
 * helper block position and its current width and height, so the screen
 * can populate its edit boxes.
 */
public class OpenPortalHelperScreenS2CPacket {

    private final BlockPos helperPos;
    private final double width;
    private final double height;

    public OpenPortalHelperScreenS2CPacket(BlockPos helperPos, double width, double height) {
        this.helperPos = helperPos;
        this.width = width;
        this.height = height;
    }

    public static void encode(OpenPortalHelperScreenS2CPacket msg, PacketBuffer buf) {
        // The position leads the payload, so decode must read it first with func_179259_c before
        // the two doubles.
        buf.func_179255_a(msg.helperPos);
        buf.writeDouble(msg.width);
        buf.writeDouble(msg.height);
    }

    public static OpenPortalHelperScreenS2CPacket decode(PacketBuffer buf) {
        // Arguments are evaluated left to right, which keeps the reads in the same order as the
        // writes.
        return new OpenPortalHelperScreenS2CPacket(
                buf.func_179259_c(),
                buf.readDouble(),
                buf.readDouble()
        );
    }

    public static void handle(OpenPortalHelperScreenS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Uses open rather than openForEntity, so the screen is given a block position here, not
        // an entity id.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                PortalPlacementHelperScreen.open(msg.helperPos, msg.width, msg.height)));
        ctx.setPacketHandled(true);
    }
}
