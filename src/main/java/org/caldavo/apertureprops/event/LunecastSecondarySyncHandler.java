/*
 * Sends a watching player the lunecast secondary positions of each chunk that the player starts to
 * watch. Each position goes out as its own packet marked true, and the packets go only to that
 * player.
 */
package org.caldavo.apertureprops.event;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.event.world.ChunkWatchEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.network.PacketDistributor;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SLunecastSecondaryPacket;
import org.caldavo.apertureprops.util.LunecastSecondaryData;

@Mod.EventBusSubscriber(modid = "apertureprops")
public final class LunecastSecondarySyncHandler {

    private LunecastSecondarySyncHandler() { }

    @SubscribeEvent
    public static void onChunkWatch(ChunkWatchEvent.Watch event) {
        ServerPlayerEntity player = event.getPlayer();
        // Returns for a null player and for a player whose world has field_72995_K set.
        if (player == null || player.field_70170_p.field_72995_K) return;
        LunecastSecondaryData data = LunecastSecondaryData.get(player.func_71121_q());
        // Asks the data for positions in one chunk, using the two chunk coordinates from
        // event.getPos(); an empty result sends nothing.
        for (BlockPos pos : data.secondaryInChunk(
                event.getPos().field_77276_a, event.getPos().field_77275_b)) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SLunecastSecondaryPacket(pos, true));
        }
    }
}
