// Stand-in (skeleton) for net.minecraft.entity.player.PlayerEntity, which the mod calls; members are added from its calls.
package net.minecraft.entity.player;

public class PlayerEntity {
}
