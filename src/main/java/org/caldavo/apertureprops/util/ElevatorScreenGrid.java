/*
 * Fits a rectangle of rows and columns around a set of elevator screen module positions. Columns
 * are measured along the given right direction and rows in steps of moduleYStep blocks. The
 * returned Bounds converts any position back to a column and row counted from the rectangle's
 * minimum corner.
 */
package org.caldavo.apertureprops.util;

import java.util.Set;

import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;

public final class ElevatorScreenGrid {

	private ElevatorScreenGrid() {}

	public static Bounds bounds(Set<BlockPos> modules, BlockPos fallbackOrigin, Direction right, int moduleYStep) {
		// A null or empty set gives a 1 by 1 grid at fallbackOrigin; this path skips the
		// moduleYStep check.
		if (modules == null || modules.isEmpty()) {
			return new Bounds(fallbackOrigin, right, 1, 1, moduleYStep);
		}
		if (moduleYStep <= 0) {
			throw new IllegalArgumentException("moduleYStep must be positive");
		}

		// Offsets are taken from fallbackOrigin when it is given, otherwise from one member of the
		// set. Seeding the bounds with 0 and the anchor's y keeps the anchor inside them even if
		// it is not in the set.
		BlockPos anchor = fallbackOrigin == null ? modules.iterator().next() : fallbackOrigin;
		int minHorizontal = 0;
		int maxHorizontal = 0;
		int minY = anchor.func_177956_o();
		int maxY = anchor.func_177956_o();

		for (BlockPos module : modules) {
			int horizontal = offsetAlong(anchor, module, right);
			minHorizontal = Math.min(minHorizontal, horizontal);
			maxHorizontal = Math.max(maxHorizontal, horizontal);
			minY = Math.min(minY, module.func_177956_o());
			maxY = Math.max(maxY, module.func_177956_o());
		}

		BlockPos horizontalOrigin = anchor.func_177967_a(right, minHorizontal);
		BlockPos origin = new BlockPos(horizontalOrigin.func_177958_n(), minY, horizontalOrigin.func_177952_p());
		int width = maxHorizontal - minHorizontal + 1;
		// For example, y from 64 to 68 with step 2 gives height 3; integer division drops any
		// remainder.
		int height = ((maxY - minY) / moduleYStep) + 1;
		return new Bounds(origin, right, width, height, moduleYStep);
	}

	private static int offsetAlong(BlockPos origin, BlockPos pos, Direction direction) {
		// This is the dot product of the position difference with the direction's unit step, so
		// positions behind the direction give negative offsets.
		return (pos.func_177958_n() - origin.func_177958_n()) * direction.func_82601_c()
				+ (pos.func_177956_o() - origin.func_177956_o()) * direction.func_96559_d()
				+ (pos.func_177952_p() - origin.func_177952_p()) * direction.func_82599_e();
	}

	public static final class Bounds {
		private final BlockPos origin;
		private final Direction right;
		private final int width;
		private final int height;
		private final int moduleYStep;

		private Bounds(BlockPos origin, Direction right, int width, int height, int moduleYStep) {
			this.origin = origin;
			this.right = right;
			this.width = width;
			this.height = height;
			this.moduleYStep = moduleYStep;
		}

		public BlockPos getOrigin() { return origin; }
		public int getWidth() { return width; }
		public int getHeight() { return height; }

		public int column(BlockPos pos) {
			return offsetAlong(origin, pos, right);
		}

		public int row(BlockPos pos) {
			return (pos.func_177956_o() - origin.func_177956_o()) / moduleYStep;
		}
	}

}
