/*
 * Asks the server to act on a portal gun stand for the sending player. The server receives only
 * the position. handle drops the request when there is no sender. On the server work queue it then
 * checks the sender and the distance, confirms that the block at that position is a
 * PortalGunStandBlock, and only then calls its static interact.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.block.PortalGunStandBlock;

/**
 * Asks the server to interact with the Portal Gun Stand at the given
 * position on behalf of the sending player.
 */
public class PortalGunStandInteractC2SPacket {

    private final BlockPos standPos;

    public PortalGunStandInteractC2SPacket(BlockPos standPos) {
        this.standPos = standPos;
    }

    public static void encode(PortalGunStandInteractC2SPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.standPos);
    }

    public static PortalGunStandInteractC2SPacket decode(PacketBuffer buf) {
        return new PortalGunStandInteractC2SPacket(buf.func_179259_c());
    }

    public static void handle(PortalGunStandInteractC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // getSender is null when the packet did not arrive from a player connection. In that case
        // nothing is queued.
        ServerPlayerEntity sender = ctx.getSender();
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }
        ctx.enqueueWork(() -> {
            // Returns without acting if func_175149_v() is true for the sender, or if func_70092_e
            // to the point offset by 0.5 on each block coordinate exceeds 64.0, the same threshold
            // the crusher packet uses.
            if (sender.func_175149_v() || sender.func_70092_e(msg.standPos.func_177958_n() + 0.5,
                    msg.standPos.func_177956_o() + 0.5, msg.standPos.func_177952_p() + 0.5) > 64.0) return;
            BlockState state = sender.field_70170_p.func_180495_p(msg.standPos);
            // Re-checks the block type on the server, because the client-sent position may point
            // at any block or at air.
            if (state.func_177230_c() instanceof PortalGunStandBlock) {
                // The last argument is passed as null, since this path carries no extra context
                // from the client.
                PortalGunStandBlock.interact(sender.field_70170_p, msg.standPos, sender, null);
            }
        });
        ctx.setPacketHandled(true);
    }
}
