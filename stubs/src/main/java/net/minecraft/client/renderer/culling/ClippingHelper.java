// Stand-in (skeleton) for net.minecraft.client.renderer.culling.ClippingHelper, which the mod calls; members are added from its calls.
package net.minecraft.client.renderer.culling;

public class ClippingHelper {
}
