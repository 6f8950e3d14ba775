/*
 * Carries a client's request to add or remove one manual platform stop on an elevator, and applies
 * it on the server. The packet holds an anchor position, a platform minimum Y and a remove flag,
 * and encode and decode handle them in that same order, so the two must change together. The
 * handler runs on the main thread and checks the sending player's open configuration session
 * through ElevatorStopPlacementServer. It then edits the controller tile and reports the result in
 * the player's action bar.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.elevator.ElevatorStopPlacementServer;
import org.caldavo.apertureprops.tile.ElevatorTileEntity;

public class CElevatorStopPlacementPacket {

    private BlockPos anchor;
    private int      platformMinY;
    private boolean  remove;

    /**
     * The no-argument constructor leaves every field at its default: null anchor, zero Y and
     * false.
     */
    public CElevatorStopPlacementPacket() {}

    public CElevatorStopPlacementPacket(BlockPos anchor, int platformMinY, boolean remove) {
        this.anchor = anchor;
        this.platformMinY = platformMinY;
        this.remove = remove;
    }

    public static void encode(CElevatorStopPlacementPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.anchor);
        // The minimum Y is written as a var-int, so decode must read it with the matching var-int
        // read.
        buf.func_150787_b(msg.platformMinY);
        buf.writeBoolean(msg.remove);
    }

    public static CElevatorStopPlacementPacket decode(PacketBuffer buf) {
        // Java evaluates arguments left to right, so the reads happen in the order encode wrote
        // them.
        return new CElevatorStopPlacementPacket(buf.func_179259_c(), buf.func_150792_a(), buf.readBoolean());
    }

    public static void handle(CElevatorStopPlacementPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            // getSender is null when the packet did not come from a server-side player connection,
            // and nothing is done then.
            if (player == null) return;

            // Only accept edits for the elevator this player is currently configuring.
            BlockPos sessionAnchor = ElevatorStopPlacementServer.getAnchor(player);
            // A packet naming any other anchor, or arriving when no session is open, is dropped
            // with no message.
            if (sessionAnchor == null || !sessionAnchor.equals(msg.anchor)) return;

            ElevatorTileEntity tile = ElevatorTileEntity.getControllerAt(player.field_70170_p, msg.anchor);
            if (tile == null) {
                // Closing the session here means later packets for the same anchor are rejected by
                // the session check above.
                ElevatorStopPlacementServer.endConfiguration(player);
                return;
            }

            if (msg.remove) {
                tile.removeManualPlatformStop(msg.platformMinY);
                // The true flag sends the message to the action bar rather than to chat.
                player.func_146105_b(
                        new TranslationTextComponent(
                                "message.apertureprops.elevator.stop_removed",
                                msg.platformMinY),
                        true);
            } else {
                tile.addManualPlatformStop(msg.platformMinY);
                player.func_146105_b(
                        new TranslationTextComponent(
                                "message.apertureprops.elevator.stop_added",
                                msg.platformMinY),
                        true);
            }
        });
        // The packet is marked handled at once; the queued work runs later on the server thread.
        ctx.get().setPacketHandled(true);
    }
}
