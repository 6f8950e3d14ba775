// Stand-in for Minecraft 1.16.5's net.minecraft.client.entity.player.ClientPlayerEntity: the player of the client, in the client world, with its connection.
package net.minecraft.client.entity.player;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;

public class ClientPlayerEntity extends PlayerEntity {
    @Nullable
    public final ClientPlayNetHandler field_71174_a;

    public ClientPlayerEntity(ClientWorld world, UUID id, String name, @Nullable ClientPlayNetHandler connection) {
        super(world, id, name);
        this.field_71174_a = connection;
    }
}
