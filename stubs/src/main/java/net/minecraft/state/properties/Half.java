// Stand-in for Minecraft 1.16.5's net.minecraft.state.properties.Half: the upper or lower half of stairs, written from the mod's calls.
package net.minecraft.state.properties;

import java.util.Locale;

import net.minecraft.util.IStringSerializable;

public enum Half implements IStringSerializable {
    TOP,
    BOTTOM;

    @Override
    public String func_176610_l() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return func_176610_l();
    }
}
