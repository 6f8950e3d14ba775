// Stand-in for Minecraft 1.16.5's net.minecraft.state.properties.DoubleBlockHalf: the half of a two-block-tall block, written from the mod's calls.
package net.minecraft.state.properties;

import java.util.Locale;

import net.minecraft.util.IStringSerializable;

public enum DoubleBlockHalf implements IStringSerializable {
    UPPER,
    LOWER;

    @Override
    public String func_176610_l() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return func_176610_l();
    }
}
