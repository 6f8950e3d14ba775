// Stand-in (skeleton) for net.minecraft.block.IWaterLoggable, which the mod calls; members are added from its calls.
package net.minecraft.block;

public interface IWaterLoggable {
}
