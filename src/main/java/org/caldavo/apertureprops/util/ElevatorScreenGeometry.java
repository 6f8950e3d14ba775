/*
 * Computes which part of a texture each module of an elevator screen shows, as a UvBounds
 * rectangle, and the screen's aspect ratio. The single-row forms pass row 0 and height 1 to the
 * grid form. In TILE mode the texture repeats every tile width by tile height modules. Any other
 * mode, including a null one, spreads the texture across the whole group. Out-of-range positions
 * or sizes throw IllegalArgumentException.
 */
package org.caldavo.apertureprops.util;

public final class ElevatorScreenGeometry {

	public static final int MODULE_HEIGHT_BLOCKS = 2;
	public static final UvBounds FULL_TEXTURE = new UvBounds(0.0f, 1.0f, 0.0f, 1.0f);

	private ElevatorScreenGeometry() {}

	public static UvBounds moduleUvBounds(int moduleIndex, int moduleCount) {
		return moduleUvBounds(moduleIndex, moduleCount, ElevatorScreenSettings.ScaleMode.STRETCH_TO_GROUP, moduleCount);
	}

	public static UvBounds moduleUvBounds(int moduleIndex, int moduleCount, ElevatorScreenSettings.ScaleMode scaleMode, int tileWidthModules) {
		// The index check runs first, so a bad index reports the single-row message rather than
		// the grid one.
		validateModule(moduleIndex, moduleCount);
		return moduleUvBounds(moduleIndex, 0, moduleCount, 1, scaleMode, tileWidthModules, 1);
	}

	public static UvBounds moduleUvBounds(int moduleX, int moduleY, int moduleWidth, int moduleHeight, ElevatorScreenSettings.ScaleMode scaleMode, int tileWidthModules, int tileHeightModules) {
		validateGridModule(moduleX, moduleY, moduleWidth, moduleHeight);

		ElevatorScreenSettings.ScaleMode mode = scaleMode == null ? ElevatorScreenSettings.ScaleMode.STRETCH_TO_GROUP : scaleMode;
		int width = mode == ElevatorScreenSettings.ScaleMode.TILE ? ElevatorScreenSettings.clampTileModules(tileWidthModules) : moduleWidth;
		int height = mode == ElevatorScreenSettings.ScaleMode.TILE ? ElevatorScreenSettings.clampTileModules(tileHeightModules) : moduleHeight;
		// In TILE mode with a clamped width of 3, column 4 gives localX 1, so u runs from 1/3 to
		// 2/3.
		int localX = mode == ElevatorScreenSettings.ScaleMode.TILE ? moduleX % width : moduleX;
		int localY = mode == ElevatorScreenSettings.ScaleMode.TILE ? moduleY % height : moduleY;
		float u0 = (float) localX / width;
		float u1 = (float) (localX + 1) / width;
		// Rows are counted upward, so v is inverted: with height 2, row 0 gets v 0.5 to 1.0 and
		// row 1 gets v 0.0 to 0.5.
		float v0 = (float) (height - localY - 1) / height;
		float v1 = (float) (height - localY) / height;
		return new UvBounds(u0, u1, v0, v1);
	}

	public static float aspectRatio(int moduleCount) {
		return aspectRatio(moduleCount, 1);
	}

	public static float aspectRatio(int moduleWidth, int moduleHeight) {
		if (moduleWidth <= 0) {
			throw new IllegalArgumentException("moduleWidth must be positive");
		}
		if (moduleHeight <= 0) {
			throw new IllegalArgumentException("moduleHeight must be positive");
		}
		// Width counts modules, while height is scaled by MODULE_HEIGHT_BLOCKS: a 3 by 1 group
		// gives 3 / (1 * 2) = 1.5.
		return (float) moduleWidth / (moduleHeight * MODULE_HEIGHT_BLOCKS);
	}

	private static void validateModule(int moduleIndex, int moduleCount) {
		if (moduleCount <= 0) {
			throw new IllegalArgumentException("moduleCount must be positive");
		}
		if (moduleIndex < 0 || moduleIndex >= moduleCount) {
			throw new IllegalArgumentException("moduleIndex must be within moduleCount");
		}
	}

	private static void validateGridModule(int moduleX, int moduleY, int moduleWidth, int moduleHeight) {
		if (moduleWidth <= 0) {
			throw new IllegalArgumentException("moduleWidth must be positive");
		}
		if (moduleHeight <= 0) {
			throw new IllegalArgumentException("moduleHeight must be positive");
		}
		if (moduleX < 0 || moduleX >= moduleWidth) {
			throw new IllegalArgumentException("moduleX must be within moduleWidth");
		}
		if (moduleY < 0 || moduleY >= moduleHeight) {
			throw new IllegalArgumentException("moduleY must be within moduleHeight");
		}
	}

	/**
	 * Immutable u and v range with a private constructor, so only this class creates instances.
	 */
	public static final class UvBounds {
		private final float u0;
		private final float u1;
		private final float v0;
		private final float v1;

		private UvBounds(float u0, float u1, float v0, float v1) {
			this.u0 = u0;
			this.u1 = u1;
			this.v0 = v0;
			this.v1 = v1;
		}

		public float getU0() { return u0; }
		public float getU1() { return u1; }
		public float getV0() { return v0; }
		public float getV1() { return v1; }
	}

}
