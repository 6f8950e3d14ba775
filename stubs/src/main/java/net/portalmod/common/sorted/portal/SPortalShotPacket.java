// Stand-in for the portal mod's net.portalmod.common.sorted.portal.SPortalShotPacket: tells clients a portal was just shot
// (by entity id), registered on PacketInit.INSTANCE.
package net.portalmod.common.sorted.portal;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class SPortalShotPacket {
    public final int portalId;

    public SPortalShotPacket(int portalId) {
        this.portalId = portalId;
    }

    public static void encode(SPortalShotPacket packet, PacketBuffer buffer) {
        buffer.func_150787_b(packet.portalId);
    }

    public static SPortalShotPacket decode(PacketBuffer buffer) {
        return new SPortalShotPacket(buffer.func_150792_a());
    }

    /** The client only records the shot; the opening animation is drawing, which the stand-in does not do. */
    public static void handle(SPortalShotPacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> lastShotPortalId = packet.portalId);
        context.get().setPacketHandled(true);
    }

    public static volatile int lastShotPortalId = -1;
}
