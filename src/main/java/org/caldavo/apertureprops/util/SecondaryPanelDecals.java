package org.caldavo.apertureprops.util;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.util.ResourceLocation;
import net.portalmod.common.sorted.panel.PanelBlock;
import net.portalmod.common.sorted.panel.PanelState;

/**
 * Maps a PortalMod wall-panel paint state (eligible secondary materials) to the
 * one-quarter secondary decal sprite for the matching quadrant.
 */
public final class SecondaryPanelDecals {

	/**
	 * Block ids and primary sprites use this namespace; decal sprites use "apertureprops".
	 */
	private static final String NAMESPACE = "portalmod";

	private static final String[] ELIGIBLE_PATHS = {
			"lunecast",
			"arbored_lunecast",
			"eroded_lunecast",
			"fractured_lunecast"
	};

	private static final String[] CORNER_SUFFIXES = {
			"top_left",
			"top_right",
			"bottom_left",
			"bottom_right"
	};

	private SecondaryPanelDecals() {
	}

	/** True when the portalmod block id is one of the four supported secondary materials. */
	public static boolean isEligible(@Nullable Block block) {
		if (block == null) {
			return false;
		}
		ResourceLocation id = block.getRegistryName();
		if (id == null || !NAMESPACE.equals(id.func_110624_b())) {
			return false;
		}
		// Paths must match exactly, so suffixed variants of these names are not eligible.
		for (String path : ELIGIBLE_PATHS) {
			if (path.equals(id.func_110623_a())) {
				return true;
			}
		}
		return false;
	}

	/** True when the override is an eligible portalmod panel in a wall orientation. */
	public static boolean isWallPaint(@Nullable BlockState override) {
		// The property is checked first so its value is only read from states that carry it.
		return override != null
				&& override.func_235901_b_(PanelBlock.STATE)
				&& isEligible(override.func_177230_c())
				&& override.func_177229_b(PanelBlock.STATE).isWall();
	}

	/**
	 * Resolve the decal sprite for a quadrant. {@code primarySprite} is the sprite the baked model
	 * already uses for that quadrant (e.g. {@code block/lunecast_panel_top_left}); the
	 * material id and quadrant are derived from it. Returns null if the override isn't a wall paint,
	 * isn't eligible, or the sprite isn't a recognized panel quadrant sprite.
	 */
	@Nullable
	public static ResourceLocation spriteFor(@Nullable BlockState override, @Nullable ResourceLocation primarySprite) {
		// Example: portalmod:block/eroded_lunecast_panel_bottom_right gives
		// apertureprops:block/eroded_lunecast_2x2_bottom_right.
		if (!isWallPaint(override) || primarySprite == null || !NAMESPACE.equals(primarySprite.func_110624_b())) {
			return null;
		}

		String prefix = "block/";
		String path = primarySprite.func_110623_a();
		if (!path.startsWith(prefix)) {
			return null;
		}
		String name = path.substring(prefix.length());
		for (String corner : CORNER_SUFFIXES) {
			String marker = "_panel_" + corner;
			// The "_panel_" prefix keeps the markers distinct, so at most one matches.
			if (name.endsWith(marker)) {
				// The material comes from the sprite, not the override block, and is not checked
				// against the eligible list.
				String material = name.substring(0, name.length() - marker.length());
				return new ResourceLocation("apertureprops", "block/" + material + "_2x2_" + corner);
			}
		}
		return null;
	}

	/** All 16 secondary decal sprite locations. */
	public static List<ResourceLocation> allSpriteLocations() {
		// Four materials by four corners, grouped by material in array order.
		List<ResourceLocation> out = new ArrayList<>();
		for (String path : ELIGIBLE_PATHS) {
			for (String corner : CORNER_SUFFIXES) {
				out.add(new ResourceLocation("apertureprops", "block/" + path + "_2x2_" + corner));
			}
		}
		return out;
	}

	/** The portalmod block ids of the eligible secondary materials. */
	public static List<ResourceLocation> eligibleBlockIds() {
		List<ResourceLocation> out = new ArrayList<>();
		for (String path : ELIGIBLE_PATHS) {
			out.add(new ResourceLocation(NAMESPACE, path));
		}
		return out;
	}
}
