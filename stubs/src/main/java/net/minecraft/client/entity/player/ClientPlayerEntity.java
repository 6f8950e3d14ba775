// Stand-in (skeleton) for net.minecraft.client.entity.player.ClientPlayerEntity, which the mod calls; members are added from its calls.
package net.minecraft.client.entity.player;

public class ClientPlayerEntity {
}
