// Stand-in for Minecraft 1.16.5's net.minecraft.entity.player.ServerPlayerEntity: a player on the server side.
package net.minecraft.entity.player;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class ServerPlayerEntity extends PlayerEntity {
    public final MinecraftServer field_71133_b;
    public ServerPlayNetHandler field_71135_a;
    @Nullable
    private BlockPos respawnPosition;
    private RegistryKey<World> respawnDimension = World.field_234918_g_;
    private float respawnAngle;

    public ServerPlayerEntity(MinecraftServer server, ServerWorld world, UUID id, String name) {
        super(world, id, name);
        this.field_71133_b = server;
    }

    public ServerWorld func_71121_q() {
        return (ServerWorld) this.field_70170_p;
    }

    @Nullable
    public BlockPos func_241140_K_() {
        return this.respawnPosition;
    }

    public RegistryKey<World> func_241141_L_() {
        return this.respawnDimension;
    }

    public float func_242109_L() {
        return this.respawnAngle;
    }

    /**
     * forced and sendMessage are ignored, while Minecraft keeps the forced flag and may send the
     * player a message.
     */
    public void func_242111_a(RegistryKey<World> dimension, @Nullable BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        this.respawnDimension = dimension;
        this.respawnPosition = pos;
        this.respawnAngle = angle;
    }

    // Tells every player how this one died (the mod's CombatTrackerMixin rewrites laser deaths).
    @Override
    public void func_70645_a(DamageSource source) {
        super.func_70645_a(source);
        ITextComponent message = this.func_110142_aN().getDeathMessage();
        // Sent to every player without checking the showDeathMessages game rule, which Minecraft
        // applies.
        for (ServerPlayerEntity player : this.field_71133_b.func_184103_al().func_181057_v()) {
            player.func_145747_a(message, this.func_110124_au());
        }
    }

    // Moves the player, into another world when needed.
    public void func_200619_a(ServerWorld world, double x, double y, double z, float yaw, float pitch) {
        if (world != this.field_70170_p) {
            ServerWorld old = this.func_71121_q();
            old.removePlayer(this);
            this.field_70128_L = false;
            this.field_70170_p = world;
            this.func_70012_b(x, y, z, yaw, pitch);
            world.addPlayer(this);
        } else {
            this.func_70012_b(x, y, z, yaw, pitch);
        }
    }
}
