// Stand-in for the portal mod's net.portalmod.common.sorted.platform.PlatformBeamBlock: the support beam block under platforms.
package net.portalmod.common.sorted.platform;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;

public class PlatformBeamBlock extends Block {
    public PlatformBeamBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /** Is the item the beam (the item form of a PlatformBeamBlock)? */
    public static boolean isBeamItem(Item item) {
        return item instanceof BlockItem && ((BlockItem) item).func_179223_d() instanceof PlatformBeamBlock;
    }
}
