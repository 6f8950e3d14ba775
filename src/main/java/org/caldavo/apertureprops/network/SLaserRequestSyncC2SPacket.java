/*
 * Lets a client ask for an immediate resync of a laser emitter's path. The client sends the
 * emitter's position. On the server work queue, handle requires a ServerWorld and checks that the
 * sender is among the players the chunk-tracking query returns for the position's chunk. Only then
 * does it call resyncPathToPlayer on a LaserEmitterTileEntity found at that position.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;

/**
 * C2S: asks the server to push the laser emitter's current path to the
 * sending player right away.
 */
public final class SLaserRequestSyncC2SPacket {
    private final BlockPos emitterPos;

    public SLaserRequestSyncC2SPacket(BlockPos emitterPos) {
        this.emitterPos = emitterPos;
    }

    public static void encode(SLaserRequestSyncC2SPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.emitterPos);
    }

    public static SLaserRequestSyncC2SPacket decode(PacketBuffer buf) {
        return new SLaserRequestSyncC2SPacket(buf.func_179259_c());
    }

    public static void handle(SLaserRequestSyncC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        ServerPlayerEntity sender = context.getSender();
        // Packets without a player sender are marked handled and ignored.
        if (sender == null) { context.setPacketHandled(true); return; }

        context.enqueueWork(() -> {
            // The cast below needs the sender's field_70170_p to be a ServerWorld; any other kind
            // ends the task silently.
            if (!(sender.field_70170_p instanceof ServerWorld)) return;
            ServerWorld world = (ServerWorld) sender.field_70170_p;

            // Only respond if the request is about a chunk the sender is tracking.
            ChunkPos chunkPos = new ChunkPos(msg.emitterPos);
            // The returned stream is compared by reference identity against the sender. If no
            // entry matches, the request is dropped before any tile entity lookup.
            if (world.func_72863_F().field_217237_a.func_219097_a(chunkPos, false)
                    .noneMatch(p -> p == sender)) return;

            // Any other tile entity type, or none at all, is ignored without a reply.
            TileEntity te = world.func_175625_s(msg.emitterPos);
            if (te instanceof LaserEmitterTileEntity)
                ((LaserEmitterTileEntity) te).resyncPathToPlayer(sender);
        });
        context.setPacketHandled(true);
    }
}
