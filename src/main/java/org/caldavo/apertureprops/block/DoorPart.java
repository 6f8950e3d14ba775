package org.caldavo.apertureprops.block;

import net.minecraft.util.IStringSerializable;

/**
 * Which quarter of a 2x2 heavy-duty door a block is. The name is the value stored in the block
 * state.
 */
public enum DoorPart implements IStringSerializable {
    LOWER_LEFT("lower_left"),
    LOWER_RIGHT("lower_right"),
    UPPER_LEFT("upper_left"),
    UPPER_RIGHT("upper_right");

    private final String name;

    DoorPart(String name) {
        this.name = name;
    }

    public String func_176610_l() {
        return this.name;
    }
}
