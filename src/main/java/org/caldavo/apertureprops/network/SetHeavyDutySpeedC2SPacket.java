/*
 * Sets the movement speed of a heavy duty platform entity from a client request. encode writes the
 * entity id and the speed, and decode reads them back in that order. On the server thread, handle
 * drops non-finite speeds and then calls setMoveSpeed only if the id resolves to a
 * HeavyDutyPlatformEntity within range of the sender.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.entity.HeavyDutyPlatformEntity;

public class SetHeavyDutySpeedC2SPacket {
    private final int scaffoldEntityId;
    private final double blocksPerTick;

    public SetHeavyDutySpeedC2SPacket(int scaffoldEntityId, double blocksPerTick) {
        this.scaffoldEntityId = scaffoldEntityId;
        this.blocksPerTick = blocksPerTick;
    }

    public static void encode(SetHeavyDutySpeedC2SPacket msg, PacketBuffer buf) {
        buf.func_150787_b(msg.scaffoldEntityId);
        buf.writeDouble(msg.blocksPerTick);
    }

    public static SetHeavyDutySpeedC2SPacket decode(PacketBuffer buf) {
        return new SetHeavyDutySpeedC2SPacket(buf.func_150792_a(), buf.readDouble());
    }

    public static void handle(SetHeavyDutySpeedC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayerEntity sender = ctx.getSender();
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        ctx.enqueueWork(() -> {
            if (!Double.isFinite(msg.blocksPerTick)) {
                return;
            }
            Entity entity = sender.field_70170_p.func_73045_a(msg.scaffoldEntityId);
            // The type and range tests share one condition. A result of exactly 64.0 still passes,
            // since only values above it are refused.
            if (entity instanceof HeavyDutyPlatformEntity && sender.func_70068_e(entity) <= 64.0D) {
                ((HeavyDutyPlatformEntity) entity).setMoveSpeed(msg.blocksPerTick);
            }
        });
        ctx.setPacketHandled(true);
    }
}
