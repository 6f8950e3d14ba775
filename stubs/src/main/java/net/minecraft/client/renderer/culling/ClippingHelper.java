// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.culling.ClippingHelper: the view frustum handed to shouldRender; nothing culls against it.
package net.minecraft.client.renderer.culling;

public class ClippingHelper {
}
