package org.caldavo.apertureprops.block;

import net.minecraft.util.IStringSerializable;

// --- The different cable box modes stored in the block state ---
public enum CableBoxType implements IStringSerializable {
    NONE("none"),
    EMITTER("emitter"),
    RECEIVER("receiver"),
    LEVER("lever"),
    BUTTON("button");

    private final String name;
    
    CableBoxType(String name) {
        this.name = name;
    }

    @Override
    public String func_176610_l() {
        return this.name;
    }
}
