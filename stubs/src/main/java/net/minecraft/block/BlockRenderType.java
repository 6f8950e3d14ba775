// Stand-in (skeleton) for net.minecraft.block.BlockRenderType, which the mod calls; members are added from its calls.
package net.minecraft.block;

public class BlockRenderType {
}
