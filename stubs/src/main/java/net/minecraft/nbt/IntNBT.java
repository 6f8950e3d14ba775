// Stand-in (skeleton) for net.minecraft.nbt.IntNBT, which the mod calls; members are added from its calls.
package net.minecraft.nbt;

public class IntNBT {
}
