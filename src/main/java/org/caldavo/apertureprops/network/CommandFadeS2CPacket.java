/*
 * The wire format is a boolean direction followed by a four-byte tick count, and decode reads them
 * in that order. The handler queues the work on the main thread and runs it only on the physical
 * client through DistExecutor. It calls startFadeIn when the flag is true and startFadeOut when it
 * is false.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.client.BottomlessHoleFadeEffect;

/**
 * Tells the client to start a BottomlessHoleFadeEffect fade-in or fade-out
 * over the given number of ticks.
 */
public class CommandFadeS2CPacket {

    /**
     * True selects a fade-in, false a fade-out.
     */
    private final boolean fadeIn;
    /**
     * The tick count is passed unchanged to the effect, with no range check here.
     */
    private final int ticks;

    public CommandFadeS2CPacket(boolean fadeIn, int ticks) {
        this.fadeIn = fadeIn;
        this.ticks = ticks;
    }

    public static void encode(CommandFadeS2CPacket msg, PacketBuffer buf) {
        buf.writeBoolean(msg.fadeIn);
        buf.writeInt(msg.ticks);
    }

    public static CommandFadeS2CPacket decode(PacketBuffer buf) {
        return new CommandFadeS2CPacket(buf.readBoolean(), buf.readInt());
    }

    public static void handle(CommandFadeS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // DistExecutor invokes the inner runnable only on the client, so a dedicated server never
        // runs the BottomlessHoleFadeEffect calls.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            if (msg.fadeIn) {
                BottomlessHoleFadeEffect.startFadeIn(msg.ticks);
            } else {
                BottomlessHoleFadeEffect.startFadeOut(msg.ticks);
            }
        }));
        // The packet is marked handled on every side, even where the queued work does nothing.
        ctx.setPacketHandled(true);
    }
}
