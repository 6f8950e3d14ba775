/*
 * Turns a hit point on a block face into one of 24 element numbers, four quadrants per face.
 * elementForHit picks the left and top halves from the hit position relative to the block corner.
 * elementForQuadrant then numbers that quadrant for the face.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

public final class PlywoodTilesHitHelper {

	private PlywoodTilesHitHelper() {
	}

	public static int elementForHit(BlockPos pos, Vector3d location, Direction facingFace) {
		// Offsets inside the block, about 0 to 1 along each axis.
		double x = location.field_72450_a - pos.func_177958_n();
		double y = location.field_72448_b - pos.func_177956_o();
		double z = location.field_72449_c - pos.func_177952_p();

		boolean left, top;
		switch (facingFace) {
			case NORTH:
				// Each half splits at 0.5, and exactly 0.5 counts as left or top where the test
				// uses >=. For example, a north-face hit at x 0.7, y 0.2 gives left, bottom, which
				// is element 1.
				left = x >= .5f;
				top = y >= .5f;
				break;
			case SOUTH:
				left = x < .5f;
				top = y >= .5f;
				break;
			case WEST:
				left = z < .5f;
				top = y >= .5f;
				break;
			case EAST:
				left = z >= .5f;
				top = y >= .5f;
				break;
			case UP:
				left = x >= .5f;
				top = z >= .5f;
				break;
			case DOWN:
				left = x >= .5f;
				top = z < .5f;
				break;
			default:
				left = top = true;
		}

		return elementForQuadrant(facingFace, left, top);
	}

	public static int elementForQuadrant(Direction face, boolean left, boolean top) {
		switch (face) {
			case NORTH:
				return top ? (left ? 3 : 4) : (left ? 1 : 2);
			case SOUTH:
				return top ? (left ? 7 : 8) : (left ? 5 : 6);
			case WEST:
				return top ? (left ? 11 : 12) : (left ? 9 : 10);
			case EAST:
				return top ? (left ? 15 : 16) : (left ? 13 : 14);
			case UP:
				return top ? (left ? 23 : 24) : (left ? 21 : 22);
			case DOWN:
				return top ? (left ? 19 : 20) : (left ? 17 : 18);
			default:
				return 1;
		}
	}
}
