// Stand-in (skeleton) for net.minecraft.entity.Entity, which the mod calls; members are added from its calls.
package net.minecraft.entity;

public class Entity {
}
