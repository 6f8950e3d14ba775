/*
 * Entity counterpart of the block-based size request: it sets the width and height of a
 * PortalPlacementHelperEntity chosen by entity id. encode writes the id and both doubles, and
 * decode reads them in that order. handle runs on the server thread and calls setSize only after
 * both sizes prove finite, the id resolves to the right entity type and the sender is within
 * range.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.entity.PortalPlacementHelperEntity;

public class SetPortalHelperSizeEntityC2SPacket {
    private final int entityId;
    private final double width;
    private final double height;

    public SetPortalHelperSizeEntityC2SPacket(int entityId, double width, double height) {
        this.entityId = entityId;
        this.width = width;
        this.height = height;
    }

    public static void encode(SetPortalHelperSizeEntityC2SPacket msg, PacketBuffer buf) {
        buf.func_150787_b(msg.entityId);
        buf.writeDouble(msg.width);
        buf.writeDouble(msg.height);
    }

    public static SetPortalHelperSizeEntityC2SPacket decode(PacketBuffer buf) {
        return new SetPortalHelperSizeEntityC2SPacket(buf.func_150792_a(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(SetPortalHelperSizeEntityC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayerEntity sender = ctx.getSender();
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        ctx.enqueueWork(() -> {
            // Checking finiteness first means a bad value never triggers the entity lookup.
            if (!Double.isFinite(msg.width) || !Double.isFinite(msg.height)) {
                return;
            }
            Entity entity = sender.field_70170_p.func_73045_a(msg.entityId);
            if (!(entity instanceof PortalPlacementHelperEntity)) {
                return;
            }
            // The limit of 64.0 matches the block-based packet, but here the range is measured to
            // the entity rather than to a block centre.
            if (sender.func_70068_e(entity) > 64.0D) {
                return;
            }
            ((PortalPlacementHelperEntity) entity).setSize(msg.width, msg.height);
        });
        ctx.setPacketHandled(true);
    }
}
