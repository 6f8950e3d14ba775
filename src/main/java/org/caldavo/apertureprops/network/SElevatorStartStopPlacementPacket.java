/*
 * Sends an anchor block position to the client and starts stop placement there through
 * ElevatorStopPlacementClient.startPlacing. The payload is a single position, written and read
 * with the matching func_179255_a and func_179259_c pair.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.elevator.ElevatorStopPlacementClient;

public class SElevatorStartStopPlacementPacket {
    /**
     * Not final, because the no-argument constructor leaves anchor null.
     */
    private BlockPos anchor;

    public SElevatorStartStopPlacementPacket() {}

    public SElevatorStartStopPlacementPacket(BlockPos anchor) {
        this.anchor = anchor;
    }

    public static void encode(SElevatorStartStopPlacementPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.anchor);
    }

    public static SElevatorStartStopPlacementPacket decode(PacketBuffer buf) {
        return new SElevatorStartStopPlacementPacket(buf.func_179259_c());
    }

    public static void handle(SElevatorStartStopPlacementPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // ctx.get() is called twice, here and for setPacketHandled. The placement start is queued
        // to run only on Dist.CLIENT.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ElevatorStopPlacementClient.startPlacing(msg.anchor)));
        ctx.get().setPacketHandled(true);
    }
}
