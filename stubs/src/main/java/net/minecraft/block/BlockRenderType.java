// Stand-in for Minecraft 1.16.5's net.minecraft.block.BlockRenderType: how a block is drawn, written from the mod's calls.
package net.minecraft.block;

public enum BlockRenderType {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
