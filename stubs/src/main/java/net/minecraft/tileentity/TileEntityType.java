// Stand-in (skeleton) for net.minecraft.tileentity.TileEntityType, which the mod calls; members are added from its calls.
package net.minecraft.tileentity;

public class TileEntityType {
}
