// Stand-in (skeleton) for net.minecraft.entity.projectile.ProjectileItemEntity, which the mod calls; members are added from its calls.
package net.minecraft.entity.projectile;

public class ProjectileItemEntity {
}
