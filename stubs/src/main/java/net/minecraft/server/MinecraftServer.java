// Stand-in for Minecraft 1.16.5's net.minecraft.server.MinecraftServer: the integrated server's worlds and players.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.server.management.PlayerList;
import net.minecraft.tags.ITagCollectionSupplier;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class MinecraftServer {
    private final Map<RegistryKey<World>, ServerWorld> worlds = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ITagCollectionSupplier tags;

    public MinecraftServer(ITagCollectionSupplier tags) {
        this.tags = tags;
    }

    // Called by the ServerWorld constructor.
    public void addWorld(ServerWorld world) {
        this.worlds.put(world.func_234923_W_(), world);
    }

    @Nullable
    public ServerWorld func_71218_a(RegistryKey<World> key) {
        return this.worlds.get(key);
    }

    public ServerWorld func_241755_D_() {
        return this.worlds.get(World.field_234918_g_);
    }

    public Iterable<ServerWorld> func_212370_w() {
        return this.worlds.values();
    }

    public PlayerList func_184103_al() {
        return this.playerList;
    }

    public ITagCollectionSupplier func_244266_aF() {
        return this.tags;
    }

    // One server tick: every world ticks once.
    public void func_71190_q(BooleanSupplier hasTimeLeft) {
        // Only the worlds tick here; the game's server tick also runs the network, the player list
        // and autosaves.
        for (ServerWorld world : this.worlds.values()) {
            world.func_72835_b(hasTimeLeft);
        }
    }
}
