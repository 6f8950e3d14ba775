// Stand-in (skeleton) for net.minecraft.client.renderer.RenderState, which the mod calls; members are added from its calls.
package net.minecraft.client.renderer;

public class RenderState {
}
