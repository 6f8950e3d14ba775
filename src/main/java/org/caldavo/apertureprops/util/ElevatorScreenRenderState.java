/*
 * Picks per-module render values for an elevator screen: the texture rectangle each module shows,
 * the module texture size, which overlay image to draw, and whether the screen is lit. A missing
 * video always tiles a fixed 6 by 2 module pattern. Real video follows the screen's settings,
 * falling back to ElevatorScreenSettings.defaults(0L) when settings are null.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.util.ResourceLocation;

/** Elevator screen render state helpers. */
public final class ElevatorScreenRenderState {

	public static final int MISSING_VIDEO_TILE_WIDTH_MODULES = 6;
	public static final int MISSING_VIDEO_TILE_HEIGHT_MODULES = 2;
	public static final int DEFAULT_MODULE_TEXTURE_WIDTH = 64;
	public static final int DEFAULT_MODULE_TEXTURE_HEIGHT = 128;
	public static final int PIXEL_PERFECT_MODULE_TEXTURE_WIDTH = 16;
	public static final int PIXEL_PERFECT_MODULE_TEXTURE_HEIGHT = 32;

	private static final ResourceLocation SCREEN_SHADOW_TOP = new ResourceLocation("apertureprops", "textures/block/elevator_screen/screen_shadow_top.png");
	private static final ResourceLocation SCREEN_SHADOW_BOTTOM = new ResourceLocation("apertureprops", "textures/block/elevator_screen/screen_shadow_bottom.png");
	private static final ResourceLocation SCREEN_DIRTY_TOP = new ResourceLocation("apertureprops", "textures/block/elevator_screen/screen_dirty_top.png");
	private static final ResourceLocation SCREEN_DIRTY_BOTTOM = new ResourceLocation("apertureprops", "textures/block/elevator_screen/screen_dirty_bottom.png");

	private ElevatorScreenRenderState() {}

	public static ElevatorScreenGeometry.UvBounds videoUvBounds(int moduleColumn, int moduleRow, int moduleWidth, int moduleHeight, ElevatorScreenSettings settings, boolean missingVideo) {
		if (missingVideo) {
			// For example, column 7 of an 8-wide grid uses tile column 7 % 6 = 1, provided
			// clampTileModules leaves 6 unchanged.
			return ElevatorScreenGeometry.moduleUvBounds(moduleColumn, moduleRow, moduleWidth, moduleHeight, ElevatorScreenSettings.ScaleMode.TILE, MISSING_VIDEO_TILE_WIDTH_MODULES, MISSING_VIDEO_TILE_HEIGHT_MODULES);
		}

		ElevatorScreenSettings effectiveSettings = settings == null ? ElevatorScreenSettings.defaults(0L) : settings;
		return ElevatorScreenGeometry.moduleUvBounds(moduleColumn, moduleRow, moduleWidth, moduleHeight, effectiveSettings.getScaleMode(), effectiveSettings.getTileWidthModules(), effectiveSettings.getTileHeightModules());
	}

	/**
	 * pixelPerfect selects 16 by 32, otherwise 64 by 128; both sizes keep a 1 to 2 width-to-height
	 * ratio.
	 */
	public static TextureSize moduleTextureSize(int sourceWidth, int sourceHeight, ElevatorScreenGeometry.UvBounds uv, boolean pixelPerfect) {
		return pixelPerfect ? new TextureSize(PIXEL_PERFECT_MODULE_TEXTURE_WIDTH, PIXEL_PERFECT_MODULE_TEXTURE_HEIGHT) : new TextureSize(DEFAULT_MODULE_TEXTURE_WIDTH, DEFAULT_MODULE_TEXTURE_HEIGHT);
	}

	/**
	 * dirty chooses the dirty pair over the shadow pair, and top then picks that pair's top or
	 * bottom image.
	 */
	public static ResourceLocation moduleOverlayTexture(boolean dirty, boolean top) {
		if (dirty) {
			return top ? SCREEN_DIRTY_TOP : SCREEN_DIRTY_BOTTOM;
		}
		return top ? SCREEN_SHADOW_TOP : SCREEN_SHADOW_BOTTOM;
	}

	public static boolean isScreenOn(boolean powered, boolean inverted) {
		// The inverted flag flips power: the screen is on when powered and not inverted, or when
		// unpowered and inverted.
		return powered != inverted;
	}

	public static boolean shouldRenderVideoFrame(boolean screenOn) {
		return screenOn;
	}

	public static int lightLevel(boolean screenOn) {
		// A lit screen gives light level 5, and an unlit one gives 0.
		return screenOn ? 5 : 0;
	}

	/**
	 * Immutable width and height pair; in this class only moduleTextureSize creates it.
	 */
	public static final class TextureSize {
		private final int width;
		private final int height;

		private TextureSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() { return width; }
		public int getHeight() { return height; }
	}

}
