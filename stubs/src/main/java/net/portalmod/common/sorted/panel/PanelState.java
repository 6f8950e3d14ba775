// Stand-in for the portal mod's net.portalmod.common.sorted.panel.PanelState: where a panel cell sits in its panel group.
package net.portalmod.common.sorted.panel;

import net.minecraft.util.IStringSerializable;

/** SINGLE; a 1x2 vertical pair (TOP/BOTTOM); a 2x2 on a wall; a 2x2 on a floor or ceiling. */
public enum PanelState implements IStringSerializable {
    SINGLE,
    TOP,
    BOTTOM,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    FLOOR_TOP_LEFT,
    FLOOR_TOP_RIGHT,
    FLOOR_BOTTOM_LEFT,
    FLOOR_BOTTOM_RIGHT;

    /** A corner of a 2x2 wall group. */
    public boolean isWall() {
        return this == TOP_LEFT || this == TOP_RIGHT || this == BOTTOM_LEFT || this == BOTTOM_RIGHT;
    }

    /** A corner of a 2x2 floor or ceiling group. */
    public boolean isFloor() {
        return this == FLOOR_TOP_LEFT || this == FLOOR_TOP_RIGHT || this == FLOOR_BOTTOM_LEFT || this == FLOOR_BOTTOM_RIGHT;
    }

    public boolean isLeft() {
        return this == TOP_LEFT || this == BOTTOM_LEFT || this == FLOOR_TOP_LEFT || this == FLOOR_BOTTOM_LEFT;
    }

    public boolean isTop() {
        return this == TOP || this == TOP_LEFT || this == TOP_RIGHT || this == FLOOR_TOP_LEFT || this == FLOOR_TOP_RIGHT;
    }

    public static PanelState wallState(boolean bottom, boolean left) {
        if (bottom)
            return left ? BOTTOM_LEFT : BOTTOM_RIGHT;
        return left ? TOP_LEFT : TOP_RIGHT;
    }

    @Override
    public String func_176610_l() {
        return name().toLowerCase();
    }
}
