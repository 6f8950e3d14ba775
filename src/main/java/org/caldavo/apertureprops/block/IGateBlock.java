/*
 * Lets callers read an output face and a powered flag from any block state.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;

public interface IGateBlock {
    Direction getOutputFace(BlockState state);

    boolean isPowered(BlockState state);
}
