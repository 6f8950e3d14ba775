// Stand-in (skeleton) for net.minecraft.client.renderer.texture.OverlayTexture, which the mod calls; members are added from its calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
}
