// Stand-in (skeleton) for net.minecraft.client.renderer.entity.model.EntityModel, which the mod calls; members are added from its calls.
package net.minecraft.client.renderer.entity.model;

public class EntityModel {
}
