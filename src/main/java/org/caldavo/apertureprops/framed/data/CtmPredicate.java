package org.caldavo.apertureprops.framed.data;

import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;

/**
 * Connected-texture test of a framed block: true when the given side of a block in this state
 * may join textures with its neighbour.
 */
@FunctionalInterface
public interface CtmPredicate {
	boolean test(BlockState state, Direction side);
}
