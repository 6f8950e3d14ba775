package org.caldavo.apertureprops.framed.data;

/**
 * The part of a panel decal one framed block shows: NONE, one half of a 1x2 decal, or one
 * quarter of a 2x2 decal. The suffix ends the decal sprite's name, e.g. "..._panel_top_left".
 */
public enum PanelCell {
	NONE("none"),
	BOTTOM("bottom"),
	TOP("top"),
	BOTTOM_LEFT("bottom_left"),
	BOTTOM_RIGHT("bottom_right"),
	TOP_LEFT("top_left"),
	TOP_RIGHT("top_right");
	
	public final String suffix;
	
	PanelCell(String suffix) {
		this.suffix = suffix;
	}
}
