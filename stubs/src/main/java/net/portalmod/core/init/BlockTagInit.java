// Stand-in for the portal mod's net.portalmod.core.init.BlockTagInit: the portal mod's block tags.
package net.portalmod.core.init;

import net.minecraft.block.Block;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ITag;
import net.minecraft.util.ResourceLocation;

public class BlockTagInit {
    /** Portals stick to these. */
    public static final ITag.INamedTag<Block> PORTALABLE = tag("portalable");
    /** These take portalability from the block they sit on. */
    public static final ITag.INamedTag<Block> PORTAL_INHERITING = tag("portal_inheriting");
    /** These do not stop a portal from being placed in front of a wall. */
    public static final ITag.INamedTag<Block> PORTAL_NONBLOCKING = tag("portal_nonblocking");
    /** Portals see and shoot through these. */
    public static final ITag.INamedTag<Block> PORTAL_TRANSPARENT = tag("portal_transparent");

    private static ITag.INamedTag<Block> tag(String name) {
        return BlockTags.createOptional(new ResourceLocation("portalmod", name));
    }
}
