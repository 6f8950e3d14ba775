// Stand-in (skeleton) for net.minecraft.tileentity.ITickableTileEntity, which the mod calls; members are added from its calls.
package net.minecraft.tileentity;

public interface ITickableTileEntity {
}
