// Stand-in (skeleton) for net.minecraft.client.renderer.texture.DynamicTexture, which the mod calls; members are added from its calls.
package net.minecraft.client.renderer.texture;

public class DynamicTexture {
}
