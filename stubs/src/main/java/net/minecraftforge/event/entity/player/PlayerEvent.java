// Stand-in (skeleton) for net.minecraftforge.event.entity.player.PlayerEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.event.entity.player;

public class PlayerEvent {
}
