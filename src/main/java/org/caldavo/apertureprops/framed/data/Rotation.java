package org.caldavo.apertureprops.framed.data;

import net.minecraft.util.Direction;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.vector.Vector3d;

/**
 * Where a slope panel pair extends, seen by a player looking along the block's facing: the
 * elevated panel is the thick end and its partner lies one block in this direction. UP and DOWN
 * stand the ramp upright; LEFT and RIGHT lay it out sideways ("placed horizontally").
 */
public enum Rotation implements IStringSerializable {
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right");
	
	private final String name;
	
	Rotation(String name) {
		this.name = name;
	}
	
	@Override
	public String func_176610_l() {
		return name;
	}
	
	/**
	 * The world direction of this rotation for a block with the given horizontal facing. RIGHT
	 * is clockwise of facing seen from above, e.g. facing NORTH gives EAST.
	 */
	public Direction withFacing(Direction facing) {
		switch (this) {
			case UP: return Direction.UP;
			case DOWN: return Direction.DOWN;
			case LEFT: return facing.func_176735_f();
			default: return facing.func_176746_e();
		}
	}
	
	/**
	 * The rotation that points from the new block away from the clicked block, so the thick end
	 * rests against what was clicked. side is the clicked face. A side on facing's own axis has no
	 * rotation of its own and gives UP.
	 */
	public static Rotation fromDirection(Direction facing, Direction side) {
		for (Rotation rot : values()) {
			if (rot.withFacing(facing) == side) {
				return rot;
			}
		}
		return UP;
	}
	
	/**
	 * For a click on a wall face the player looks straight at (side is the opposite of facing).
	 * The face is split by its two diagonals into four triangles, and the partner goes toward the
	 * edge of the triangle that was hit. Example: a hit just below the top edge gives UP. The
	 * exact centre and the diagonals themselves count as UP or DOWN.
	 */
	public static Rotation fromWallCross(Vector3d hit, Direction side) {
		Direction right = side.func_176734_d().func_176746_e();
		double v = frac(hit.field_72448_b) - 0.5;
		double along = right.func_176740_k() == Direction.Axis.X ? frac(hit.field_72450_a) : frac(hit.field_72449_c);
		// Local coordinates grow toward positive axes; flip so positive h always means right.
		double h = (along - 0.5) * (right.func_82601_c() + right.func_82599_e());
		if (Math.abs(v) >= Math.abs(h)) {
			return v >= 0 ? UP : DOWN;
		}
		return h > 0 ? RIGHT : LEFT;
	}
	
	private static double frac(double value) {
		return value - Math.floor(value);
	}
}
