/*
 * Filters decal targets using a state obtained from the block itself rather than from any world.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EmptyBlockReader;

public class DecalManager {

	// Check which blocks the decal can attach to.
	public static boolean isAllowed(Block block) {
		if (block == null) {
			return false;
		}

		BlockState state = block.func_176223_P();
		// Both tests must pass. The second runs against an empty reader, so neighbouring blocks
		// cannot affect the answer.
		return state.func_185901_i() == BlockRenderType.MODEL && state.func_235785_r_(EmptyBlockReader.INSTANCE, BlockPos.field_177992_a);
	}

}
