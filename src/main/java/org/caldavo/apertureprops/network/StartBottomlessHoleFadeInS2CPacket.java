/*
 * Signal without payload that makes the client start the bottomless-hole fade-in; encode writes
 * nothing and decode returns a fresh instance.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.client.BottomlessHoleFadeEffect;

/**
 * Starts the bottomless-hole fade from black back to clear over the 10-tick hold.
 */
public class StartBottomlessHoleFadeInS2CPacket {

    public StartBottomlessHoleFadeInS2CPacket() {}

    public static void encode(StartBottomlessHoleFadeInS2CPacket msg, PacketBuffer buf) {
    }

    public static StartBottomlessHoleFadeInS2CPacket decode(PacketBuffer buf) {
        return new StartBottomlessHoleFadeInS2CPacket();
    }

    public static void handle(StartBottomlessHoleFadeInS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Queued to the main thread and run only on the client; the 10 passed to startFadeIn
        // matches the 10-tick hold.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                BottomlessHoleFadeEffect.startFadeIn(10)));
        ctx.get().setPacketHandled(true);
    }
}
