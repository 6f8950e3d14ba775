// Stand-in (skeleton) for net.minecraftforge.event.world.WorldEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.event.world;

public class WorldEvent {
}
