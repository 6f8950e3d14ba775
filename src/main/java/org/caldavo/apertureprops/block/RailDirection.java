/*
 * Two rail orientations, each returned by func_176610_l as the lowercase name given to its
 * constructor.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.util.IStringSerializable;

/**
 * Orientation of rails within their mounting plane.
 */
public enum RailDirection implements IStringSerializable {
    HORIZONTAL("horizontal"),
    VERTICAL("vertical");

    private final String name;

    RailDirection(String name) {
        this.name = name;
    }

    @Override
    public String func_176610_l() {
        return this.name;
    }
}
