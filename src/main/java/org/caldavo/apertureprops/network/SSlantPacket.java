/*
 * Sends a per-end slant state for a gun, keyed by its UUID, to the client, where
 * ClientSlant.receive gets the whole message. The public constructor sets a slant from a normal
 * and an up vector. clear builds the unslanted form with all six components zero. decode rebuilds
 * the message through the private constructor in the field order encode writes: UUID, end, flag,
 * normal, up.
 */
package org.caldavo.apertureprops.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;
import net.portalmod.common.sorted.portal.PortalEnd;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.client.ClientSlant;

public class SSlantPacket {

    public final UUID gunUUID;
    public final int end;         // PortalEnd ordinal
    public final boolean slanted;
    public final double nx, ny, nz;
    public final double ux, uy, uz;

    /** Set a slant on this end. */
    public SSlantPacket(UUID gunUUID, PortalEnd end, Vec3 normal, Vec3 up) {
        this.gunUUID = gunUUID;
        // Only the ordinal is stored, so the receiver must map it back through PortalEnd's
        // constant order. Reordering the enum constants changes what an ordinal means.
        this.end = end.ordinal();
        this.slanted = true;
        this.nx = normal.x; this.ny = normal.y; this.nz = normal.z;
        this.ux = up.x; this.uy = up.y; this.uz = up.z;
    }

    private SSlantPacket(UUID gunUUID, int end, boolean slanted,
                         double nx, double ny, double nz,
                         double ux, double uy, double uz) {
        this.gunUUID = gunUUID;
        this.end = end;
        this.slanted = slanted;
        this.nx = nx; this.ny = ny; this.nz = nz;
        this.ux = ux; this.uy = uy; this.uz = uz;
    }

    /** Clear the slant on this end. */
    public static SSlantPacket clear(UUID gunUUID, PortalEnd end) {
        // For example, clear(id, end) yields slanted=false with nx through uz all 0. A receiver
        // should read the vectors only when slanted is true.
        return new SSlantPacket(gunUUID, end.ordinal(), false, 0, 0, 0, 0, 0, 0);
    }

    public static void encode(SSlantPacket m, PacketBuffer b) {
        // The UUID goes first and is read back first by func_179253_g in decode.
        b.func_179252_a(m.gunUUID);
        // The end ordinal uses the same write and read pair as the entity ids in the other
        // packets.
        b.func_150787_b(m.end);
        b.writeBoolean(m.slanted);
        b.writeDouble(m.nx); b.writeDouble(m.ny); b.writeDouble(m.nz);
        b.writeDouble(m.ux); b.writeDouble(m.uy); b.writeDouble(m.uz);
    }

    public static SSlantPacket decode(PacketBuffer b) {
        // Goes through the private constructor so the received slanted flag and the raw doubles
        // are kept exactly as sent.
        return new SSlantPacket(b.func_179253_g(), b.func_150792_a(), b.readBoolean(),
                b.readDouble(), b.readDouble(), b.readDouble(),
                b.readDouble(), b.readDouble(), b.readDouble());
    }

    public static void handle(SSlantPacket m, Supplier<NetworkEvent.Context> ctx) {
        // Passes the whole message to the client handler, queued and limited to Dist.CLIENT.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientSlant.receive(m)));
        ctx.get().setPacketHandled(true);
    }
}
