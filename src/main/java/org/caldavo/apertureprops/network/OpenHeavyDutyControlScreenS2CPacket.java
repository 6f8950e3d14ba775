/*
 * Sends a scaffold entity id and its blocks-per-tick speed to the client and opens
 * ScaffoldControlScreen with both values. encode and decode must keep the same field order: id
 * first, then speed.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.client.screen.ScaffoldControlScreen;

/**
 * Opens the scaffold control screen on the client for the given entity.
 * Carries the current speed so the client screen can populate its fields.
 */
public class OpenHeavyDutyControlScreenS2CPacket {

    private final int scaffoldEntityId;
    private final double blocksPerTick;

    public OpenHeavyDutyControlScreenS2CPacket(int scaffoldEntityId, double blocksPerTick) {
        this.scaffoldEntityId = scaffoldEntityId;
        this.blocksPerTick = blocksPerTick;
    }

    public static void encode(OpenHeavyDutyControlScreenS2CPacket msg, PacketBuffer buf) {
        // The id goes through func_150787_b and is read back with func_150792_a in decode; both
        // sides must use this matching pair.
        buf.func_150787_b(msg.scaffoldEntityId);
        buf.writeDouble(msg.blocksPerTick);
    }

    public static OpenHeavyDutyControlScreenS2CPacket decode(PacketBuffer buf) {
        return new OpenHeavyDutyControlScreenS2CPacket(buf.func_150792_a(), buf.readDouble());
    }

    public static void handle(OpenHeavyDutyControlScreenS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Deferred to the work queue and run only on the client side; the packet is marked handled
        // before the screen actually opens.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ScaffoldControlScreen.open(msg.scaffoldEntityId, msg.blocksPerTick)));
        ctx.setPacketHandled(true);
    }
}
