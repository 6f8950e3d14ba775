/*
 * Carries a crusher's position and current motion settings from the server to the client, and
 * opens CrusherControlScreen with them. encode writes the position, two doubles for extend and
 * retract speed in blocks per tick, and an int range, and decode reads them back in exactly that
 * order. The handler queues work on the main thread and calls the screen only on the physical
 * client.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.client.screen.CrusherControlScreen;

public class OpenCrusherControlScreenS2CPacket {

    private final BlockPos crusherPos;
    /**
     * Speeds travel as full doubles, so a value such as 0.125 arrives unchanged.
     */
    private final double extendBlocksPerTick;
    private final double retractBlocksPerTick;
    private final int extensionRange;

    public OpenCrusherControlScreenS2CPacket(BlockPos crusherPos,
                                             double extendBlocksPerTick,
                                             double retractBlocksPerTick,
                                             int extensionRange) {
        this.crusherPos = crusherPos;
        this.extendBlocksPerTick = extendBlocksPerTick;
        this.retractBlocksPerTick = retractBlocksPerTick;
        this.extensionRange = extensionRange;
    }

    public static void encode(OpenCrusherControlScreenS2CPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.crusherPos);
        buf.writeDouble(msg.extendBlocksPerTick);
        buf.writeDouble(msg.retractBlocksPerTick);
        buf.writeInt(msg.extensionRange);
    }

    public static OpenCrusherControlScreenS2CPacket decode(PacketBuffer buf) {
        // The argument order mirrors the constructor and the write order. Swapping the two doubles
        // would silently swap extend and retract speed, since both have the same type.
        return new OpenCrusherControlScreenS2CPacket(
                buf.func_179259_c(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readInt()
        );
    }

    public static void handle(OpenCrusherControlScreenS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // DistExecutor runs the screen call only on the client, so CrusherControlScreen is never
        // invoked on a dedicated server.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> CrusherControlScreen.open(
                        msg.crusherPos,
                        msg.extendBlocksPerTick,
                        msg.retractBlocksPerTick,
                        msg.extensionRange
                )
        ));
        // The packet is marked handled at once; the screen opens when the queued work runs.
        ctx.setPacketHandled(true);
    }

}
