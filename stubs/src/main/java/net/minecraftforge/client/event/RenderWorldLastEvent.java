// Stand-in (skeleton) for net.minecraftforge.client.event.RenderWorldLastEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.client.event;

public class RenderWorldLastEvent {
}
