/*
 * Stores a block state under the "OriginalState" key of a compound tag and reads it back. When the
 * tag's check for that key fails, read returns the caller's fallback.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.NBTUtil;

public final class BottomlessHoleBlockStateNbt {

	private static final String ORIGINAL_STATE = "OriginalState";

	private BottomlessHoleBlockStateNbt() {}

	public static void write(CompoundNBT tag, BlockState state) {
		tag.func_218657_a(ORIGINAL_STATE, NBTUtil.func_190009_a(state));
	}

	public static BlockState read(CompoundNBT tag, BlockState fallback) {
		if (!tag.func_74764_b(ORIGINAL_STATE)) {
			return fallback;
		}
		return NBTUtil.func_190008_d(tag.func_74775_l(ORIGINAL_STATE));
	}

}
