/*
 * Applies crusher settings from a client to the server's CrusherTileEntity. The client sends the
 * position, the extend and retract speeds and the extension range. handle ignores requests that
 * have no sender. On the server work queue it then applies a distance check, rejects non-finite
 * speeds, and writes all three values only when the tile at that position is a crusher.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.tile.CrusherTileEntity;

/**
 * Sent client -> server when the player saves the crusher config screen;
 * applies the new speeds and range on the server's tile entity.
 */
public class SetCrusherSpeedC2SPacket {

    private final BlockPos crusherPos;
    private final double extendBlocksPerTick;
    private final double retractBlocksPerTick;
    private final int extensionRange;

    public SetCrusherSpeedC2SPacket(BlockPos crusherPos, double extendBlocksPerTick,
                                    double retractBlocksPerTick, int extensionRange) {
        this.crusherPos = crusherPos;
        this.extendBlocksPerTick = extendBlocksPerTick;
        this.retractBlocksPerTick = retractBlocksPerTick;
        this.extensionRange = extensionRange;
    }

    public static void encode(SetCrusherSpeedC2SPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.crusherPos);
        buf.writeDouble(msg.extendBlocksPerTick);
        buf.writeDouble(msg.retractBlocksPerTick);
        // The range uses writeInt and readInt, not the func_150787_b pair used for ints elsewhere,
        // so the two sides must stay on writeInt and readInt.
        buf.writeInt(msg.extensionRange);
    }

    public static SetCrusherSpeedC2SPacket decode(PacketBuffer buf) {
        return new SetCrusherSpeedC2SPacket(buf.func_179259_c(),
                buf.readDouble(), buf.readDouble(), buf.readInt());
    }

    public static void handle(SetCrusherSpeedC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // A missing sender means there is no world to look up, so the packet is marked handled and
        // dropped.
        ServerPlayerEntity sender = ctx.getSender();
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }
        ctx.enqueueWork(() -> {
            // Ignore requests from players more than 8 blocks from the crusher.
            if (sender.func_70092_e(msg.crusherPos.func_177958_n() + 0.5,
                    msg.crusherPos.func_177956_o() + 0.5, msg.crusherPos.func_177952_p() + 0.5) > 64.0) {
                return;
            }
            // Rejects NaN and infinite speeds before anything is written. Finite negative or very
            // large values still pass through to the setters unchanged.
            if (!Double.isFinite(msg.extendBlocksPerTick) || !Double.isFinite(msg.retractBlocksPerTick)) {
                return;
            }
            TileEntity te = sender.field_70170_p.func_175625_s(msg.crusherPos);
            // All three setters run only when the tile is a CrusherTileEntity. Otherwise nothing
            // changes.
            if (te instanceof CrusherTileEntity) {
                CrusherTileEntity crusher = (CrusherTileEntity) te;
                crusher.setExtendBlocksPerTick(msg.extendBlocksPerTick);
                crusher.setRetractBlocksPerTick(msg.retractBlocksPerTick);
                // extensionRange is passed as received, with no range check in this class.
                crusher.setExtensionRange(msg.extensionRange);
            }
        });
        ctx.setPacketHandled(true);
    }
}
