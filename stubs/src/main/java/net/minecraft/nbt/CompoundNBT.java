// Stand-in (skeleton) for net.minecraft.nbt.CompoundNBT, which the mod calls; members are added from its calls.
package net.minecraft.nbt;

public class CompoundNBT {
}
