/*
 * Names the four cells of the crusher base and stores each cell's U and V step from the origin,
 * which getMasterPos subtracts to find the origin.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.util.IStringSerializable;

public enum CrusherPart implements IStringSerializable {
    ORIGIN("origin", 0, 0),
    U("u", 1, 0),
    V("v", 0, 1),
    UV("uv", 1, 1);

    private final String name;
    private final int uOffset;
    private final int vOffset;

    CrusherPart(String name, int uOffset, int vOffset) {
        this.name = name;
        this.uOffset = uOffset;
        this.vOffset = vOffset;
    }

    public int getUOffset() {
        return this.uOffset;
    }

    public int getVOffset() {
        return this.vOffset;
    }

    /**
     * Returns the serialized value of the part property.
     */
    public String func_176610_l() {
        return this.name;
    }
}
