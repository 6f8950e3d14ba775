/*
 * Maps a clicked world face of a stair to a face number from 1 to 6 of the unrotated stair model.
 * It undoes the state's y rotation and, for top-half stairs, the upside-down flip. Corner shapes
 * shift the rotation by 90 degrees.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.state.properties.Half;
import net.minecraft.state.properties.StairsShape;
import net.minecraft.util.Direction;

public final class PlywoodStairsHitHelper {
	
	private PlywoodStairsHitHelper() {
	}
	
	public static int elementForFace(Direction stairFacing, StairsShape shape, Half half, Direction face) {
		int rotationY = modelRotationY(stairFacing, shape, half);
		Direction modelFace = modelFaceFor(rotationY, face);
		
		// Top-half stairs use an upside-down model, applied after the y rotation.
		if (half == Half.TOP) {
			modelFace = modelFaceForTopHalf(modelFace);
		}
		
		return elementForPlywoodFace(modelFace);
	}
	
	private static int elementForPlywoodFace(Direction face) {
		switch (face) {
			case NORTH:
				return 1;
			case SOUTH:
				return 2;
			case WEST:
				return 3;
			case EAST:
				return 4;
			case DOWN:
				return 5;
			case UP:
				return 6;
			default:
				return 1;
		}
	}
	
	private static int modelRotationY(Direction stairFacing, StairsShape shape, Half half) {
		int rotation = straightModelRotationY(stairFacing);
		
		// Bottom-half left corners use the straight rotation minus 90, and top-half right corners
		// use it plus 90. For example, a bottom INNER_LEFT stair facing north gives 270 - 90 =
		// 180.
		if (half == Half.BOTTOM && isLeftCorner(shape)) {
			rotation -= 90;
		} else if (half == Half.TOP && isRightCorner(shape)) {
			rotation += 90;
		}
		
		// floorMod keeps the result in the range 0 to 359, so an east-facing bottom left corner
		// becomes 270 rather than -90.
		return Math.floorMod(rotation, 360);
	}
	
	private static int straightModelRotationY(Direction stairFacing) {
		switch (stairFacing) {
			case NORTH:
				return 270;
			case SOUTH:
				return 90;
			case WEST:
				return 180;
			case EAST:
			default:
				return 0;
		}
	}
	
	private static boolean isLeftCorner(StairsShape shape) {
		return shape == StairsShape.INNER_LEFT || shape == StairsShape.OUTER_LEFT;
	}
	
	private static boolean isRightCorner(StairsShape shape) {
		return shape == StairsShape.INNER_RIGHT || shape == StairsShape.OUTER_RIGHT;
	}
	
	private static Direction modelFaceFor(int rotationY, Direction face) {
		// Up and down faces are unchanged by a y rotation.
		if (face.func_176740_k().func_200128_b()) {
			return face;
		}
		
		switch (rotationY) {
			case 90:
				// To undo the rotation, a world face turns counterclockwise at 90 and clockwise at
				// 270; for example, at 270 a clicked NORTH face becomes EAST.
				return face.func_176735_f();
			case 180:
				return face.func_176734_d();
			case 270:
				return face.func_176746_e();
			case 0:
			default:
				return face;
		}
	}
	
	private static Direction modelFaceForTopHalf(Direction face) {
		switch (face) {
			case NORTH:
				return Direction.SOUTH;
			case SOUTH:
				return Direction.NORTH;
			case DOWN:
				return Direction.UP;
			case UP:
				return Direction.DOWN;
			default:
				return face;
		}
	}
}
