/*
 * Tells the client whether the block at a position is secondary and stores that flag through
 * LunecastSecondaryClientCache.receive. The payload is the position followed by one boolean, in
 * the same order for encode and decode.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.client.LunecastSecondaryClientCache;

public class SLunecastSecondaryPacket {
    /**
     * Public final fields, read directly by handle and set only through the constructor.
     */
    public final BlockPos pos;
    public final boolean secondary;

    public SLunecastSecondaryPacket(BlockPos pos, boolean secondary) {
        this.pos = pos;
        this.secondary = secondary;
    }

    public static void encode(SLunecastSecondaryPacket m, PacketBuffer b) {
        b.func_179255_a(m.pos);
        b.writeBoolean(m.secondary);
    }

    public static SLunecastSecondaryPacket decode(PacketBuffer b) {
        return new SLunecastSecondaryPacket(b.func_179259_c(), b.readBoolean());
    }

    public static void handle(SLunecastSecondaryPacket m, Supplier<NetworkEvent.Context> ctx) {
        // The cache update is queued and runs only on Dist.CLIENT.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> LunecastSecondaryClientCache.receive(m.pos, m.secondary)));
        ctx.get().setPacketHandled(true);
    }
}
