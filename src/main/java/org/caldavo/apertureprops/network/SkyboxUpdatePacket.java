/*
 * Carries the skybox editor's settings from client to server: encode and decode handle the fields
 * in one fixed order, and handle runs on the server thread, checks the sender, then passes every
 * value to the tile entity at the given position.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.tile.SkyboxEditorTileEntity;

/**
 * Sent client -> server when the player saves the skybox editor screen;
 * applies the new size, offset, tint and texture on the server's tile entity.
 */
public class SkyboxUpdatePacket {

    private final BlockPos pos;
    private final int width;
    private final int height;
    private final int depth;
    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;
    private final int color;
    private final String texture;

    public SkyboxUpdatePacket(BlockPos pos, int width, int height, int depth,
                              int offsetX, int offsetY, int offsetZ, int color, String texture) {
        this.pos = pos;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.color = color;
        this.texture = texture;
    }

    /**
     * The write order here must match the read order in decode exactly, or every later field is
     * read shifted.
     */
    public static void encode(SkyboxUpdatePacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.pos);
        buf.writeInt(msg.width);
        buf.writeInt(msg.height);
        buf.writeInt(msg.depth);
        buf.writeInt(msg.offsetX);
        buf.writeInt(msg.offsetY);
        buf.writeInt(msg.offsetZ);
        buf.writeInt(msg.color);
        buf.func_180714_a(msg.texture);
    }

    public static SkyboxUpdatePacket decode(PacketBuffer buf) {
        // Java evaluates arguments left to right, so the reads follow the order encode wrote; the
        // texture string is read with a cap of 32767 characters.
        return new SkyboxUpdatePacket(buf.func_179259_c(), buf.readInt(), buf.readInt(), buf.readInt(),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.func_150789_c(32767));
    }

    public static void handle(SkyboxUpdatePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayerEntity sender = ctx.getSender();
        // No sender means the packet did not come from a player, so it is marked handled and
        // dropped.
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }
        ctx.enqueueWork(() -> {
            // Only players who may edit (as the block's screen requires) and stand within 8 blocks.
            if (!sender.field_71075_bZ.field_75099_e || sender.func_70092_e(msg.pos.func_177958_n() + 0.5,
                    msg.pos.func_177956_o() + 0.5, msg.pos.func_177952_p() + 0.5) > 64.0) {
                return;
            }
            TileEntity te = sender.field_70170_p.func_175625_s(msg.pos);
            // Any other tile entity, or none, at the position is left untouched.
            if (te instanceof SkyboxEditorTileEntity) {
                ((SkyboxEditorTileEntity) te).updateSettings(msg.width, msg.height, msg.depth,
                        msg.offsetX, msg.offsetY, msg.offsetZ, msg.color, msg.texture);
            }
        });
        ctx.setPacketHandled(true);
    }
}
