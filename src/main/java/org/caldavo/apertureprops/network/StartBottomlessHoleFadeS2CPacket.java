/*
 * Signal without payload that makes the client start the bottomless-hole fade to black; encode
 * writes nothing and decode returns a fresh instance.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.client.BottomlessHoleFadeEffect;

/**
 * Starts the bottomless-hole fade to black over the 40-tick slowed phase.
 */
public class StartBottomlessHoleFadeS2CPacket {

    public StartBottomlessHoleFadeS2CPacket() {}

    public static void encode(StartBottomlessHoleFadeS2CPacket msg, PacketBuffer buf) {
    }

    public static StartBottomlessHoleFadeS2CPacket decode(PacketBuffer buf) {
        return new StartBottomlessHoleFadeS2CPacket();
    }

    public static void handle(StartBottomlessHoleFadeS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Queued to the main thread and run only on the client; the 40 passed to startFadeOut
        // matches the 40-tick slowed phase.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                BottomlessHoleFadeEffect.startFadeOut(40)));
        ctx.get().setPacketHandled(true);
    }
}
