/*
 * Empty signal that makes the client end elevator stop placement; it carries no data, so encode
 * writes nothing and decode only builds a new instance.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.elevator.ElevatorStopPlacementClient;

/**
 * Tells the client to leave elevator stop placement mode.
 */
public class SElevatorAbortStopPlacementPacket {

    public SElevatorAbortStopPlacementPacket() {}

    public static void encode(SElevatorAbortStopPlacementPacket msg, PacketBuffer buf) {
    }

    public static SElevatorAbortStopPlacementPacket decode(PacketBuffer buf) {
        return new SElevatorAbortStopPlacementPacket();
    }

    public static void handle(SElevatorAbortStopPlacementPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the main thread, and DistExecutor runs it only on the client, so
        // a server never touches the client placement class.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ElevatorStopPlacementClient.stopPlacing()));
        ctx.get().setPacketHandled(true);
    }
}
