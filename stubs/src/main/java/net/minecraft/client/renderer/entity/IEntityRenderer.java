// Stand-in (skeleton) for net.minecraft.client.renderer.entity.IEntityRenderer, which the mod calls; members are added from its calls.
package net.minecraft.client.renderer.entity;

public class IEntityRenderer {
}
