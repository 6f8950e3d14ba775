/*
 * Sets the width and height of the portal placement helper block entity at a given position from a
 * client request. encode writes the position and the two doubles, and decode reads them back in
 * the same order. handle queues the work on the server thread. There both sizes must be finite,
 * the sender must be in range of the block centre and the block entity must be a
 * PortalPlacementHelperTileEntity before setSize runs.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.tile.PortalPlacementHelperTileEntity;

public class SetPortalHelperSizeC2SPacket {
    private final BlockPos helperPos;
    private final double width;
    private final double height;

    public SetPortalHelperSizeC2SPacket(BlockPos helperPos, double width, double height) {
        this.helperPos = helperPos;
        this.width = width;
        this.height = height;
    }

    public static void encode(SetPortalHelperSizeC2SPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.helperPos);
        buf.writeDouble(msg.width);
        buf.writeDouble(msg.height);
    }

    public static SetPortalHelperSizeC2SPacket decode(PacketBuffer buf) {
        return new SetPortalHelperSizeC2SPacket(buf.func_179259_c(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(SetPortalHelperSizeC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayerEntity sender = ctx.getSender();
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        ctx.enqueueWork(() -> {
            // Only NaN and the infinities are refused here. Zero or negative sizes pass to setSize
            // unchanged.
            if (!Double.isFinite(msg.width) || !Double.isFinite(msg.height)) {
                return;
            }
            // The 0.5 offsets aim at the middle of the block, and a result above 64.0 stops the
            // update before the block entity is looked up.
            if (sender.func_70092_e(msg.helperPos.func_177958_n() + 0.5D,
                    msg.helperPos.func_177956_o() + 0.5D,
                    msg.helperPos.func_177952_p() + 0.5D) > 64.0D) {
                return;
            }

            TileEntity te = sender.field_70170_p.func_175625_s(msg.helperPos);
            if (te instanceof PortalPlacementHelperTileEntity) {
                ((PortalPlacementHelperTileEntity) te).setSize(msg.width, msg.height);
            }
        });
        ctx.setPacketHandled(true);
    }
}
