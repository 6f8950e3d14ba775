// Stand-in (skeleton) for net.minecraft.block.BlockState, which the mod calls; members are added from its calls.
package net.minecraft.block;

public class BlockState {
}
