package org.caldavo.apertureprops.util;

import net.minecraft.entity.player.PlayerEntity;

/** Player-state checks for placement helper activation. */
public final class SneakPlacement {

	private SneakPlacement() {
	}

	/** Returns true when the player is crouching. */
	public static boolean isActive(PlayerEntity player) {
		// Only crouching decides; no other player state is checked.
		return player.func_225608_bj_();
	}
}
