// Stand-in for the portal mod's net.portalmod.common.sorted.antline.AntlineActivator: a block that drives antlines.
package net.portalmod.common.sorted.antline;

import net.minecraft.block.BlockState;

public interface AntlineActivator {
    boolean isAntlineActive(BlockState state);
}
