// Stand-in for Minecraft 1.16.5's net.minecraft.state.properties.AttachFace: the surface a face-mounted block hangs on, written from the mod's calls.
package net.minecraft.state.properties;

import java.util.Locale;

import net.minecraft.util.IStringSerializable;

public enum AttachFace implements IStringSerializable {
    FLOOR,
    WALL,
    CEILING;

    @Override
    public String func_176610_l() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return func_176610_l();
    }
}
