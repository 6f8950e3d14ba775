// Stand-in (skeleton) for net.minecraftforge.event.entity.player.PlayerInteractEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.event.entity.player;

public class PlayerInteractEvent {
}
