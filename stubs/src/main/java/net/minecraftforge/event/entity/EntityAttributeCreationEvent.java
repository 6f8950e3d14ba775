// Stand-in (skeleton) for net.minecraftforge.event.entity.EntityAttributeCreationEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.event.entity;

public class EntityAttributeCreationEvent {
}
