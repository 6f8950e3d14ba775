// Stand-in (skeleton) for net.minecraft.client.renderer.tileentity.TileEntityRenderer, which the mod calls; members are added from its calls.
package net.minecraft.client.renderer.tileentity;

public class TileEntityRenderer {
}
