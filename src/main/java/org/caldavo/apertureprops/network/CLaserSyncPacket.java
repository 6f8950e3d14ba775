/*
 * Sends a laser emitter's computed beam from the server to the client and hands it to the
 * client-side beam state. A packet holds the emitter position, the beam polyline, cube centre
 * points, the indices where the polyline breaks at a portal, and an end-at-max-range flag. encode
 * writes each list as a count followed by its entries, and decode reads them back in the same
 * order into new lists. On arrival the handler looks up the emitter tile in the client world. If
 * the tile is missing, the packet is cached in LaserClientSync and any rendered beam at that
 * position is dropped; otherwise LaserClientSync.applySync applies it.
 */
package org.caldavo.apertureprops.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.client.LaserClientSync;
import org.caldavo.apertureprops.client.render.LaserWorldRenderEvents;
import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;

public class CLaserSyncPacket {

    private final BlockPos         emitterPos;
    /**
     * The constructor stores the lists as passed, with no copy made here, so a caller that changes
     * a list afterwards changes the packet.
     */
    private final List<Vector3d>   pathPoints;
    private final List<Vector3d>   cubePoints;
    private final List<Integer>    portalBreakAfter;
    private final boolean          endedAtMaxRange;

    public CLaserSyncPacket(BlockPos emitterPos,
                            List<Vector3d> pathPoints,
                            List<Vector3d> cubePoints,
                            List<Integer> portalBreakAfter,
                            boolean endedAtMaxRange) {
        this.emitterPos      = emitterPos;
        this.pathPoints      = pathPoints;
        this.cubePoints      = cubePoints;
        this.portalBreakAfter = portalBreakAfter;
        this.endedAtMaxRange = endedAtMaxRange;
    }

    /** Position of the source emitter. */
    public BlockPos getEmitterPos() { return emitterPos; }

    /** Ordered world-point polyline of the beam path. */
    public List<Vector3d> getPathPoints() { return pathPoints; }

    /** Cube centre points rendered along the beam. */
    public List<Vector3d> getCubePoints() { return cubePoints; }

    /** Indices into {@link #pathPoints} after which the polyline
     *  breaks into a separate ribbon due to a portal transition. */
    public List<Integer> getPortalBreakAfter() { return portalBreakAfter; }

    /**
     * This flag travels as the last byte of the packet, after all three lists.
     */
    public boolean isEndedAtMaxRange() { return endedAtMaxRange; }

    public static void encode(CLaserSyncPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.emitterPos);

        // Each list is prefixed by a fixed four-byte count, and decode reads that count with
        // readInt before each list.
        buf.writeInt(msg.pathPoints.size());
        for (Vector3d p : msg.pathPoints) {
            // Each point takes three doubles, written x then y then z, so a five-point path costs
            // 4 + 5 * 24 = 124 bytes.
            buf.writeDouble(p.field_72450_a);
            buf.writeDouble(p.field_72448_b);
            buf.writeDouble(p.field_72449_c);
        }

        buf.writeInt(msg.cubePoints.size());
        for (Vector3d p : msg.cubePoints) {
            buf.writeDouble(p.field_72450_a);
            buf.writeDouble(p.field_72448_b);
            buf.writeDouble(p.field_72449_c);
        }

        buf.writeInt(msg.portalBreakAfter.size());
        // Break indices are written as var-ints, unlike the counts, so decode reads them with the
        // matching var-int read.
        for (int b : msg.portalBreakAfter) buf.func_150787_b(b);

        buf.writeBoolean(msg.endedAtMaxRange);
    }

    public static CLaserSyncPacket decode(PacketBuffer buf) {
        BlockPos pos = buf.func_179259_c();

        int n = buf.readInt();
        // Sizing the list from the count avoids regrowth; a count of 0 gives an empty list and an
        // empty loop.
        List<Vector3d> path = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            path.add(new Vector3d(buf.readDouble(), buf.readDouble(), buf.readDouble()));
        }

        int cn = buf.readInt();
        List<Vector3d> cubes = new ArrayList<>(cn);
        for (int i = 0; i < cn; i++) {
            cubes.add(new Vector3d(buf.readDouble(), buf.readDouble(), buf.readDouble()));
        }

        int bn = buf.readInt();
        List<Integer> breaks = new ArrayList<>(bn);
        // Each index is auto-boxed into the Integer list.
        for (int i = 0; i < bn; i++) breaks.add(buf.func_150792_a());

        boolean ended = buf.readBoolean();

        return new CLaserSyncPacket(pos, path, cubes, breaks, ended);
    }

    public static void handle(CLaserSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.func_71410_x();
            // With no client world loaded, the packet is discarded rather than cached.
            if (mc.field_71441_e == null) return;

            // The tile is looked up by position in the client world, so the result depends on
            // which chunks the client has received.
            TileEntity te = mc.field_71441_e.func_175625_s(msg.emitterPos);
            if (!(te instanceof LaserEmitterTileEntity)) {
                // Tile not yet streamed in; cache so it can be applied when it arrives.
                LaserClientSync.storePending(msg);
                // Also clear render state so we don't display stale beam.
                LaserWorldRenderEvents.untrackAtPosition(msg.getEmitterPos());
                return;
            }

            LaserEmitterTileEntity emitter = (LaserEmitterTileEntity) te;
            // Only reached when the tile at that position is a LaserEmitterTileEntity, so the cast
            // cannot fail.
            LaserClientSync.applySync(emitter, msg);
        });
        // The packet is marked handled right away; the queued lambda runs later on the client
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
