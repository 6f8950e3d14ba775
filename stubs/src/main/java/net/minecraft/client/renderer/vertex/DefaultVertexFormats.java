// Stand-in (skeleton) for net.minecraft.client.renderer.vertex.DefaultVertexFormats, which the mod calls; members are added from its calls.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
}
