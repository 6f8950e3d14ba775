/*
 * Sends a new travel speed scale for an elevator from the client, naming the platform entity,
 * while the value is stored on the controller block entity found through that platform. encode
 * writes the entity id and the double, and decode reads them back in that order. On the server
 * thread, handle rejects non-finite values and checks the entity type, range and wrench. It then
 * follows the platform's controller anchor to an ElevatorTileEntity and sets the scale there.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.network.NetworkEvent;
import net.portalmod.common.items.WrenchItem;

import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.tile.ElevatorTileEntity;

public class SetElevatorSpeedC2SPacket {
    private final int entityId;
    private final double travelSpeedScale;

    public SetElevatorSpeedC2SPacket(int entityId, double travelSpeedScale) {
        this.entityId = entityId;
        this.travelSpeedScale = travelSpeedScale;
    }

    public int getEntityId() {
        return entityId;
    }

    public double getTravelSpeedScale() {
        return travelSpeedScale;
    }

    public static void encode(SetElevatorSpeedC2SPacket msg, PacketBuffer buf) {
        buf.func_150787_b(msg.entityId);
        buf.writeDouble(msg.travelSpeedScale);
    }

    public static SetElevatorSpeedC2SPacket decode(PacketBuffer buf) {
        return new SetElevatorSpeedC2SPacket(buf.func_150792_a(), buf.readDouble());
    }

    public static void handle(SetElevatorSpeedC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayerEntity sender = ctx.getSender();
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        ctx.enqueueWork(() -> {
            // NaN and the infinities are refused before any lookup. Any finite value, including
            // zero or a negative number, passes this test.
            if (!Double.isFinite(msg.travelSpeedScale)) {
                return;
            }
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

            // A platform with no controller anchor has nowhere to store the speed, so the request
            // ends here. If the block entity at the anchor is not an ElevatorTileEntity, nothing
            // is set either.
            BlockPos anchor = ((ElevatorPlatformEntity) entity).getControllerAnchor();
            if (anchor == null) {
                return;
            }
            TileEntity te = sender.field_70170_p.func_175625_s(anchor);
            if (te instanceof ElevatorTileEntity) {
                ((ElevatorTileEntity) te).setTravelSpeedScale(msg.travelSpeedScale);
            }
        });
        ctx.setPacketHandled(true);
    }
}
