// Stand-in for Minecraft 1.16.5's net.minecraft.world.server.ServerWorld: the server side's world.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.particles.IParticleData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.DimensionSavedDataManager;

public class ServerWorld extends World {
    private final MinecraftServer server;
    private final ServerChunkProvider chunkProvider = new ServerChunkProvider(this);
    private final DimensionSavedDataManager savedData = new DimensionSavedDataManager();
    private final List<ServerPlayerEntity> players = new ArrayList<>();
    private BlockPos spawnPoint = new BlockPos(0, 64, 0);

    public ServerWorld(MinecraftServer server, RegistryKey<World> dimension) {
        super(false, dimension);
        this.server = server;
        server.addWorld(this);
    }

    @Override
    public MinecraftServer func_73046_m() {
        return this.server;
    }

    public ServerChunkProvider func_72863_F() {
        return this.chunkProvider;
    }

    public DimensionSavedDataManager func_217481_x() {
        return this.savedData;
    }

    public BlockPos func_241135_u_() {
        return this.spawnPoint;
    }

    /**
     * The angle is ignored in this stub, while the game stores it with the spawn position.
     */
    public void func_241124_a__(BlockPos pos, float angle) {
        this.spawnPoint = pos.func_185334_h();
    }

    @Nullable
    public Entity func_217461_a(UUID id) {
        return this.entityByUuid(id);
    }

    @Override
    public List<ServerPlayerEntity> func_217369_A() {
        return this.players;
    }

    // The host (PlayerList, teleports) adds and removes players.
    public void addPlayer(ServerPlayerEntity player) {
        player.field_70170_p = this;
        if (this.func_217376_c(player) && !this.players.contains(player)) {
            this.players.add(player);
        }
    }

    public void removePlayer(ServerPlayerEntity player) {
        this.players.remove(player);
        this.removeEntityNow(player);
    }

    @Override
    protected void removeEntityNow(Entity entity) {
        if (entity instanceof ServerPlayerEntity) {
            this.players.remove(entity);
        }
        super.removeEntityNow(entity);
    }

    // Particles sent to clients: recorded with their count; returns how many players they reach.
    public <T extends IParticleData> int func_195598_a(T type, double x, double y, double z, int count,
                                                        double xOffset, double yOffset, double zOffset, double speed) {
        // Speed is dropped here and every player in the world is counted, while the game sends
        // only to players near the position and returns how many those were.
        this.addedParticles.add(new AddedParticle(type, x, y, z, xOffset, yOffset, zOffset, count));
        return this.players.size();
    }
}
