// Stand-in (skeleton) for net.minecraft.client.renderer.entity.layers.LayerRenderer, which the mod calls; members are added from its calls.
package net.minecraft.client.renderer.entity.layers;

public class LayerRenderer {
}
