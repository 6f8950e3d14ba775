// Stand-in (skeleton) for net.minecraft.client.renderer.color.IBlockColor, which the mod calls; members are added from its calls.
package net.minecraft.client.renderer.color;

public class IBlockColor {
}
