/*
 * Carries a piston panel entity's start height, end height and travel speed from the client to the
 * server. encode writes the three ints with func_150787_b and the speed as a double, and decode
 * reads them in the same order. On the server thread, handle drops a non-finite speed and then
 * sets all three values on a PistonPanelEntity within range of the sender. The heights are passed
 * on without bounds checks here.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.entity.PistonPanelEntity;

public class SetPistonPanelRangeC2SPacket {
    private final int panelEntityId;
    private final int startHeight;
    private final int endHeight;
    private final double speed;

    public SetPistonPanelRangeC2SPacket(int panelEntityId, int startHeight, int endHeight, double speed) {
        this.panelEntityId = panelEntityId;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.speed = speed;
    }

    /**
     * Shorthand for a range starting at zero: (id, 5, 0.2) becomes start 0, end 5, speed 0.2.
     */
    public SetPistonPanelRangeC2SPacket(int panelEntityId, int range, double speed) {
        this(panelEntityId, 0, range, speed);
    }

    public static void encode(SetPistonPanelRangeC2SPacket msg, PacketBuffer buf) {
        buf.func_150787_b(msg.panelEntityId);
        buf.func_150787_b(msg.startHeight);
        buf.func_150787_b(msg.endHeight);
        buf.writeDouble(msg.speed);
    }

    public static SetPistonPanelRangeC2SPacket decode(PacketBuffer buf) {
        return new SetPistonPanelRangeC2SPacket(buf.func_150792_a(), buf.func_150792_a(), buf.func_150792_a(), buf.readDouble());
    }

    public static void handle(SetPistonPanelRangeC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayerEntity sender = ctx.getSender();
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        ctx.enqueueWork(() -> {
            if (!Double.isFinite(msg.speed)) {
                return;
            }
            Entity entity = sender.field_70170_p.func_73045_a(msg.panelEntityId);
            // Start, end and speed are set one after another in that order, and only when both the
            // entity type test and the range test pass.
            if (entity instanceof PistonPanelEntity && sender.func_70068_e(entity) <= 64.0D) {
                PistonPanelEntity panel = (PistonPanelEntity) entity;
                panel.setStartHeight(msg.startHeight);
                panel.setEndHeight(msg.endHeight);
                panel.setTravelSpeed(msg.speed);
            }
        });
        ctx.setPacketHandled(true);
    }

    public int getPanelEntityId() {
        return panelEntityId;
    }

    public int getStartHeight() {
        return startHeight;
    }

    public int getEndHeight() {
        return endHeight;
    }

    public double getSpeed() {
        return speed;
    }
}
