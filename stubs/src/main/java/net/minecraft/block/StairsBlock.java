// Stand-in (skeleton) for net.minecraft.block.StairsBlock, which the mod calls; members are added from its calls.
package net.minecraft.block;

public class StairsBlock {
}
