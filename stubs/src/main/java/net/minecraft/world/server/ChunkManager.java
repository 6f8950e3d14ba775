// Stand-in for Minecraft 1.16.5's net.minecraft.world.server.ChunkManager: which players watch which chunks.
package net.minecraft.world.server;

import java.util.stream.Stream;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.ChunkPos;

public class ChunkManager {
    // View distance in chunks.
    private static final int VIEW_DISTANCE = 10;
    private final ServerWorld world;

    public ChunkManager(ServerWorld world) {
        this.world = world;
    }

    // Players of the world within view distance of the chunk; onlyOnBorder asks for those exactly at the edge.
    public Stream<ServerPlayerEntity> func_219097_a(ChunkPos pos, boolean onlyOnBorder) {
        return this.world.func_217369_A().stream().filter(player -> {
            int dx = Math.abs((player.func_233580_cy_().func_177958_n() >> 4) - pos.field_77276_a);
            int dz = Math.abs((player.func_233580_cy_().func_177952_p() >> 4) - pos.field_77275_b);
            int distance = Math.max(dx, dz);
            return onlyOnBorder ? distance == VIEW_DISTANCE : distance <= VIEW_DISTANCE;
        });
    }
}
