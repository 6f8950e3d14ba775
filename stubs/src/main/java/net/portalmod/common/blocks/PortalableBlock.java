// Stand-in for the portal mod's net.portalmod.common.blocks.PortalableBlock: blocks that decide per face whether portals stick.
package net.portalmod.common.blocks;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;
import net.minecraft.world.World;
import net.portalmod.core.init.BlockTagInit;

public interface PortalableBlock {
    boolean isPortalableOnFace(BlockState state, Direction face);

    /** A PortalableBlock answers per face; any other block is portalable when it is in the portalable tag. */
    static boolean isPortalable(BlockState state, Direction face, World world) {
        Block block = state.func_177230_c();
        if (block instanceof PortalableBlock)
            return ((PortalableBlock) block).isPortalableOnFace(state, face);
        return state.func_235714_a_(BlockTagInit.PORTALABLE);
    }
}
