/*
 * Lets a client set the skin id and RGB tint of an elevator platform entity on the server. encode
 * writes the entity id, skin id and tint, and decode reads them in the same order. handle runs on
 * the server thread and applies both values only when every check passes: the id names an
 * ElevatorPlatformEntity, the sender is within range, WrenchItem.hitWithWrench(sender) returns
 * true and the skin id is valid.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import net.portalmod.common.items.WrenchItem;

import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.skin.ElevatorSkinIds;

public class SetElevatorSkinC2SPacket {
    private final int entityId;
    private final String skinId;
    private final int tintRgb;

    public SetElevatorSkinC2SPacket(int entityId, String skinId, int tintRgb) {
        this.entityId = entityId;
        this.skinId = skinId;
        this.tintRgb = tintRgb;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getSkinId() {
        return skinId;
    }

    public int getTintRgb() {
        return tintRgb;
    }

    public static void encode(SetElevatorSkinC2SPacket msg, PacketBuffer buf) {
        buf.func_150787_b(msg.entityId);
        buf.func_180714_a(msg.skinId);
        buf.writeInt(msg.tintRgb);
    }

    public static SetElevatorSkinC2SPacket decode(PacketBuffer buf) {
        return new SetElevatorSkinC2SPacket(
                buf.func_150792_a(),
                buf.func_150789_c(64),
                buf.readInt()
        );
    }

    public static void handle(SetElevatorSkinC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayerEntity sender = ctx.getSender();
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        // The checks run in this order, and each failure returns with nothing changed. The range
        // test compares against the entity with a limit of 64.0.
        ctx.enqueueWork(() -> {
            Entity entity = sender.field_70170_p.func_73045_a(msg.entityId);
            if (!(entity instanceof ElevatorPlatformEntity)) {
                return;
            }
            if (sender.func_70068_e(entity) > 64.0D) {
                return;
            }
            if (!WrenchItem.hitWithWrench(sender)) {
                return;
            }
            if (!ElevatorSkinIds.isValidSkinId(msg.skinId)) {
                return;
            }
            // Skin and tint are set together. The tint int is applied as received, with no check
            // of its own.
            ElevatorPlatformEntity elevator = (ElevatorPlatformEntity) entity;
            elevator.setSkinId(msg.skinId);
            elevator.setTintRgb(msg.tintRgb);
        });
        ctx.setPacketHandled(true);
    }
}
