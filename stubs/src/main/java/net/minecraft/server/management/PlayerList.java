// Stand-in for Minecraft 1.16.5's net.minecraft.server.management.PlayerList: the players on the server.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;

/**
 * The stub keeps no UUID map, so func_177451_a scans the list, and addPlayer and removePlayer
 * touch only this list and the player's world.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayerEntity> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer func_72365_p() {
        return this.server;
    }

    public List<ServerPlayerEntity> func_181057_v() {
        return this.players;
    }

    @Nullable
    public ServerPlayerEntity func_177451_a(UUID id) {
        for (ServerPlayerEntity player : this.players) {
            if (player.func_110124_au().equals(id)) return player;
        }
        return null;
    }

    // The host logs a player in: listed here and added to its world.
    public void addPlayer(ServerPlayerEntity player) {
        this.players.add(player);
        player.func_71121_q().addPlayer(player);
    }

    public void removePlayer(ServerPlayerEntity player) {
        this.players.remove(player);
        player.func_71121_q().removePlayer(player);
    }
}
