// Stand-in for Minecraft 1.16.5's net.minecraft.block.AbstractButtonBlock: the button block kind the mod tests for with instanceof; written from the mod's calls.
package net.minecraft.block;

public abstract class AbstractButtonBlock extends Block {
    protected AbstractButtonBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
