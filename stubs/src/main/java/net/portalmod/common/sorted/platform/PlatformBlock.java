// Stand-in for the portal mod's net.portalmod.common.sorted.platform.PlatformBlock: a wall/floor platform panel block.
package net.portalmod.common.sorted.platform;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;

public class PlatformBlock extends Block implements BeamBearer {
    public PlatformBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /** A plain panel carries no beam. */
    @Override
    public Direction getBeamDirection(BlockState state) {
        return null;
    }
}
