// Stand-in (skeleton) for net.minecraft.entity.LivingEntity, which the mod calls; members are added from its calls.
package net.minecraft.entity;

public class LivingEntity {
}
