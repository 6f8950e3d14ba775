/*
 * When a server player starts watching a chunk, each laser emitter tile entity in that chunk
 * resends its path to that one player.
 */
package org.caldavo.apertureprops.event;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.event.world.ChunkWatchEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;

@Mod.EventBusSubscriber(modid = "apertureprops")
public final class LaserCommonEvents {
    private LaserCommonEvents() {}

    @SubscribeEvent
    public static void onChunkWatch(ChunkWatchEvent.Watch event) {
        ServerPlayerEntity player = event.getPlayer();
        // A null player or a client-side world returns early, so paths are only sent from the
        // server.
        if (player == null || player.field_70170_p.field_72995_K) return;

        Chunk chunk = player.field_70170_p.func_212866_a_(event.getPos().field_77276_a, event.getPos().field_77275_b);
        // Only laser emitters are resynced; other tile entities in the chunk are skipped.
        for (TileEntity tileEntity : chunk.func_177434_r().values()) {
            if (tileEntity instanceof LaserEmitterTileEntity) {
                ((LaserEmitterTileEntity) tileEntity).resyncPathToPlayer(player);
            }
        }
    }
}
