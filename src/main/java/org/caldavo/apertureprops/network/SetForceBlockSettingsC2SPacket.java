/*
 * Carries a force block's yaw, pitch, speed, minimum-speed switch and value, and air-resistance
 * switch from the client to the block entity at a given position. encode writes the position and
 * the six values in order, and decode reads them back in that order, so field order is the wire
 * format. handle queues the work on the server thread. There the four doubles must be finite, the
 * sender must be in range of the block centre and the block entity must be a ForceBlockTileEntity
 * before updateSettings receives all six values at once.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.tile.ForceBlockTileEntity;

public class SetForceBlockSettingsC2SPacket {
    private final BlockPos pos;
    private final double yaw;
    private final double pitch;
    private final double speed;
    private final boolean minSpeedEnabled;
    private final double minSpeed;
    private final boolean disableAirResistance;

    public SetForceBlockSettingsC2SPacket(BlockPos pos, double yaw, double pitch, double speed,
                                          boolean minSpeedEnabled, double minSpeed,
                                          boolean disableAirResistance) {
        this.pos = pos;
        this.yaw = yaw;
        this.pitch = pitch;
        this.speed = speed;
        this.minSpeedEnabled = minSpeedEnabled;
        this.minSpeed = minSpeed;
        this.disableAirResistance = disableAirResistance;
    }

    public static void encode(SetForceBlockSettingsC2SPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.pos);
        buf.writeDouble(msg.yaw);
        buf.writeDouble(msg.pitch);
        buf.writeDouble(msg.speed);
        buf.writeBoolean(msg.minSpeedEnabled);
        buf.writeDouble(msg.minSpeed);
        buf.writeBoolean(msg.disableAirResistance);
    }

    public static SetForceBlockSettingsC2SPacket decode(PacketBuffer buf) {
        return new SetForceBlockSettingsC2SPacket(
            buf.func_179259_c(),
            buf.readDouble(),
            buf.readDouble(),
            buf.readDouble(),
            buf.readBoolean(),
            buf.readDouble(),
            buf.readBoolean()
        );
    }

    public static void handle(SetForceBlockSettingsC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayerEntity sender = ctx.getSender();
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        ctx.enqueueWork(() -> {
            // minSpeed must be finite even when minSpeedEnabled is false. A single NaN or infinite
            // value among the four drops the whole update.
            if (!Double.isFinite(msg.yaw) || !Double.isFinite(msg.pitch)
                    || !Double.isFinite(msg.speed) || !Double.isFinite(msg.minSpeed)) {
                return;
            }
            // The +0.5 offsets aim at the block centre: for pos (10, 64, 10) the check uses (10.5,
            // 64.5, 10.5), and a result above 64.0 ends the work.
            if (sender.func_70092_e(msg.pos.func_177958_n() + 0.5D, msg.pos.func_177956_o() + 0.5D, msg.pos.func_177952_p() + 0.5D) > 64.0D) {
                return;
            }
            TileEntity te = sender.field_70170_p.func_175625_s(msg.pos);
            // Any other block entity at pos, or none, leaves the world unchanged.
            if (te instanceof ForceBlockTileEntity) {
                ((ForceBlockTileEntity) te).updateSettings(msg.yaw, msg.pitch, msg.speed, msg.minSpeedEnabled, msg.minSpeed, msg.disableAirResistance);
            }
        });
        ctx.setPacketHandled(true);
    }
}
