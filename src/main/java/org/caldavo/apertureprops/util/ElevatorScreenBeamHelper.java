package org.caldavo.apertureprops.util;

import javax.annotation.Nullable;

import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.util.Direction;

/**
 * Beam direction helpers for elevator screen multiblocks.
 */
public final class ElevatorScreenBeamHelper {

	private ElevatorScreenBeamHelper() {}

	/**
	 * Beam direction for the block at the given half.
	 *
	 * @param facing the elevator screen block's horizontal facing
	 * @param half the half at which the beam is being queried
	 * @return the direction the beam travels
	 */
	@Nullable
	public static Direction getBeamDirection(Direction facing, DoubleBlockHalf half) {
		// Both halves give the same direction, the screen's facing; half does not change the
		// result.
		return facing;
	}

}
