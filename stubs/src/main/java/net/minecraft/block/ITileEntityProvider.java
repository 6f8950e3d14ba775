// Stand-in (skeleton) for net.minecraft.block.ITileEntityProvider, which the mod calls; members are added from its calls.
package net.minecraft.block;

public interface ITileEntityProvider {
}
