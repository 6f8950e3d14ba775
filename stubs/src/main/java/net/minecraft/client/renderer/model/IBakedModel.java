// Stand-in (skeleton) for net.minecraft.client.renderer.model.IBakedModel, which the mod calls; members are added from its calls.
package net.minecraft.client.renderer.model;

public interface IBakedModel {
}
