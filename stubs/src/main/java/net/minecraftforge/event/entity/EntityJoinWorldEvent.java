// Stand-in (skeleton) for net.minecraftforge.event.entity.EntityJoinWorldEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.event.entity;

public class EntityJoinWorldEvent {
}
