/*
 * Maps a framed block's camouflage state to a panel material id, and a material plus a decal cell
 * to a texture location. Only camouflage whose block is a PanelBlock counts as a material, and the
 * material is that block's registry id as a string.
 */
package org.caldavo.apertureprops.framed;

import net.minecraft.block.BlockState;
import net.minecraft.util.ResourceLocation;
import net.portalmod.common.sorted.panel.PanelBlock;

import org.caldavo.apertureprops.framed.data.PanelCell;

public final class PanelDecals {
	private PanelDecals() {}
	
	
	public static String materialFor(BlockState camo) {
		// A null camo, a non-PanelBlock camo or a state that passes the func_196958_f check all
		// mean "no material".
		if (camo == null || camo.func_196958_f() || !(camo.func_177230_c() instanceof PanelBlock)) {
			return null;
		}
		
		ResourceLocation id = camo.func_177230_c().getRegistryName();
		return id == null ? null : id.toString();
	}
	

	/**
	 * Null never matches, not even null against null, so cells without a panel camo never pair
	 * with one another.
	 */
	public static boolean sameMaterial(String a, String b) {
		return a != null && a.equals(b);
	}
	
	
	public static ResourceLocation spriteFor(String material, PanelCell cell) {
		// NONE is treated like a missing cell, so an undecorated cell has no sprite.
		if (material == null || cell == null || cell == PanelCell.NONE) {
			return null;
		}
		
		ResourceLocation base = new ResourceLocation(material);
		return new ResourceLocation(base.func_110624_b(), "block/" + base.func_110623_a() + "_panel_" + cell.suffix);
	}
	
}
