/*
 * Tells the client to open ElevatorControlScreen for an elevator entity id with its travel speed
 * scale. The id is written as a var-int and the scale as a double, and decode reads them in that
 * order. The handler queues work on the main thread and opens the screen only on the physical
 * client.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.client.screen.ElevatorControlScreen;

public class OpenElevatorSkinScreenS2CPacket {

    /**
     * The entity's network id is passed to the screen as a raw number, with no lookup here.
     */
    private final int entityId;
    private final double travelSpeedScale;

    public OpenElevatorSkinScreenS2CPacket(int entityId, double travelSpeedScale) {
        this.entityId = entityId;
        this.travelSpeedScale = travelSpeedScale;
    }

    public int getEntityId() {
        return entityId;
    }

    public double getTravelSpeedScale() {
        return travelSpeedScale;
    }

    public static void encode(OpenElevatorSkinScreenS2CPacket msg, PacketBuffer buf) {
        // A var-int takes fewer bytes for small ids; values up to 127 take one byte.
        buf.func_150787_b(msg.entityId);
        buf.writeDouble(msg.travelSpeedScale);
    }

    public static OpenElevatorSkinScreenS2CPacket decode(PacketBuffer buf) {
        return new OpenElevatorSkinScreenS2CPacket(buf.func_150792_a(), buf.readDouble());
    }

    public static void handle(OpenElevatorSkinScreenS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // DistExecutor keeps the ElevatorControlScreen call off a dedicated server.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ElevatorControlScreen.open(msg.entityId, msg.travelSpeedScale)
        ));
        ctx.setPacketHandled(true);
    }
}
