package org.caldavo.apertureprops.framed.util;

import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;

import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.data.SlopeType;

public final class Utils {
	private Utils() {}
	
	public static Direction getBlockFacing(BlockState state) {
		return state.func_177229_b(PropertyHolder.FACING_HOR);
	}
	
	public static SlopeType getSlopeType(BlockState state) {
		return state.func_177229_b(PropertyHolder.SLOPE_TYPE);
	}
	
	public static boolean isY(Direction dir) {
		return dir.func_176740_k() == Direction.Axis.Y;
	}
	
	/**
	 * Turns a shape about the block's vertical centre line so that what faced from now faces to.
	 * Both must be horizontal. Example: from NORTH to EAST moves a box at z 0..0.5 to x 0.5..1.
	 */
	public static VoxelShape rotateShape(Direction from, Direction to, VoxelShape shape) {
		int turns = 0;
		// Each func_176746_e is one clockwise quarter turn seen from above; four bring it back.
		for (Direction dir = from; dir != to && turns < 4; dir = dir.func_176746_e()) {
			turns++;
		}
		VoxelShape result = shape;
		for (int i = 0; i < turns % 4; i++) {
			result = rotateClockwise(result);
		}
		return result;
	}
	
	/** One clockwise quarter turn: the point (x, z) goes to (1 - z, x), so north becomes east. */
	private static VoxelShape rotateClockwise(VoxelShape shape) {
		VoxelShape[] result = { VoxelShapes.func_197880_a() };
		shape.func_197755_b((x1, y1, z1, x2, y2, z2) ->
			result[0] = VoxelShapes.func_197872_a(result[0], VoxelShapes.func_197873_a(1 - z2, y1, x1, 1 - z1, y2, x2)));
		return result[0];
	}
}
