package org.caldavo.apertureprops.framed.data;

import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.properties.BlockStateProperties;

/**
 * The block state properties the framed blocks share.
 */
public final class PropertyHolder {
	private PropertyHolder() {}
	
	/** Horizontal facing; the full (back) side of every framed shape lies toward it. */
	public static final DirectionProperty FACING_HOR = BlockStateProperties.field_208157_J;
	/** Full slopes only. */
	public static final EnumProperty<SlopeType> SLOPE_TYPE = EnumProperty.func_177709_a("type", SlopeType.class);
	/** Slope panels and elevated slope panels only. */
	public static final EnumProperty<Rotation> ROTATION = EnumProperty.func_177709_a("rotation", Rotation.class);
	/** Upside-down variant of slope slabs and elevated slope slabs. */
	public static final BooleanProperty TOP = BooleanProperty.func_177716_a("top");
	/** Slope slabs only: the slab sits in the upper half of its block. */
	public static final BooleanProperty TOP_HALF = BooleanProperty.func_177716_a("top_half");
	/** Slope panels only: the panel sits in the half away from facing. */
	public static final BooleanProperty FRONT = BooleanProperty.func_177716_a("front");
	/** The block holds a camo, so it stops skylight like a solid block. */
	public static final BooleanProperty SOLID = BooleanProperty.func_177716_a("solid");
	/** Glowstone dust was applied; the block gives light level 15. */
	public static final BooleanProperty GLOWING = BooleanProperty.func_177716_a("glowing");
}
