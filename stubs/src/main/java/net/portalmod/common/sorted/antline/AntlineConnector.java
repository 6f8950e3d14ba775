// Stand-in for the portal mod's net.portalmod.common.sorted.antline.AntlineConnector: a block antlines attach to.
package net.portalmod.common.sorted.antline;

import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;

public interface AntlineConnector {
    /** The side of the block the antline runs along (the wall it hangs on); null when it has none. */
    default Direction getHorsedOn(BlockState state) {
        return null;
    }

    /** Does an antline running in this direction join the block? */
    default boolean antlineConnectsInDirection(Direction direction, BlockState state) {
        return true;
    }
}
