// Stand-in for Minecraft 1.16.5's net.minecraft.network.play.ServerPlayNetHandler: a player's server-side connection.
package net.minecraft.network.play;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.NetworkManager;

public class ServerPlayNetHandler implements INetHandler {
    public final NetworkManager field_147371_a;
    public ServerPlayerEntity field_147369_b;
    // Ticks the player has spent in the air, under the host's runtime name; the mod resets it by reflection.
    public int field_147365_f;

    public ServerPlayNetHandler(NetworkManager manager, ServerPlayerEntity player) {
        this.field_147371_a = manager;
        this.field_147369_b = player;
        player.field_71135_a = this;
    }

    // Sends a packet to this player's client: the host carries what is queued on the connection.
    public void func_147359_a(IPacket<?> packet) {
        this.field_147371_a.func_179290_a(packet);
    }
}
