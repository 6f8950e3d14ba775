package org.caldavo.apertureprops.framed.data;

import net.minecraft.util.IStringSerializable;

/**
 * How a full framed slope lies. BOTTOM rises from the floor toward its facing, TOP is the same
 * turned upside down, and HORIZONTAL stands upright with its full faces on the facing side and the
 * side counter-clockwise of it, so the slope looks toward the opposite of facing plus clockwise.
 */
public enum SlopeType implements IStringSerializable {
	BOTTOM("bottom"),
	TOP("top"),
	HORIZONTAL("horizontal");
	
	private final String name;
	
	SlopeType(String name) {
		this.name = name;
	}
	
	@Override
	public String func_176610_l() {
		return name;
	}
}
