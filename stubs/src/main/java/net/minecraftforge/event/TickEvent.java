// Stand-in (skeleton) for net.minecraftforge.event.TickEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.event;

public class TickEvent {
}
