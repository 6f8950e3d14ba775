/*
 * Carries a block position and six force-block settings to the client and opens
 * ForceBlockControlScreen with them there. encode writes the fields in declaration order, and
 * decode reads them back in that same order, so the two must always be edited together. handle
 * queues the screen opening for the client's work queue and marks the packet handled at once.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.client.screen.ForceBlockControlScreen;

/**
 * Opens the force block control screen on the client, carrying the block's
 * orientation, speed and stop-mode settings so the screen can fill its fields.
 */
public class OpenForceBlockScreenS2CPacket {

    private final BlockPos pos;
    private final double yaw, pitch, speed;
    private final boolean minSpeedEnabled;
    private final double minSpeed;
    private final boolean disableAirResistance;

    public OpenForceBlockScreenS2CPacket(BlockPos pos, double yaw, double pitch, double speed,
                                         boolean minSpeedEnabled, double minSpeed, boolean disableAirResistance) {
        this.pos = pos;
        this.yaw = yaw;
        this.pitch = pitch;
        this.speed = speed;
        this.minSpeedEnabled = minSpeedEnabled;
        this.minSpeed = minSpeed;
        this.disableAirResistance = disableAirResistance;
    }

    public static void encode(OpenForceBlockScreenS2CPacket msg, PacketBuffer buf) {
        // Wire order is position, yaw, pitch, speed, min-speed flag, minSpeed, then the
        // air-resistance flag. Swapping two writes without the same swap in decode shifts every
        // later value.
        buf.func_179255_a(msg.pos);
        buf.writeDouble(msg.yaw);
        buf.writeDouble(msg.pitch);
        buf.writeDouble(msg.speed);
        buf.writeBoolean(msg.minSpeedEnabled);
        buf.writeDouble(msg.minSpeed);
        buf.writeBoolean(msg.disableAirResistance);
    }

    public static OpenForceBlockScreenS2CPacket decode(PacketBuffer buf) {
        // Java evaluates arguments left to right, so these reads follow the constructor's
        // parameter order, which matches the write order in encode.
        return new OpenForceBlockScreenS2CPacket(buf.func_179259_c(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readBoolean(), buf.readDouble(), buf.readBoolean());
    }

    public static void handle(OpenForceBlockScreenS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The inner supplier runs only on Dist.CLIENT, so the screen class is not loaded
        // elsewhere. enqueueWork moves the call off the network thread.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ForceBlockControlScreen.open(
                        msg.pos, msg.yaw, msg.pitch, msg.speed,
                        msg.minSpeedEnabled, msg.minSpeed, msg.disableAirResistance)));
        // Marked handled immediately; the queued work runs later.
        ctx.setPacketHandled(true);
    }
}
