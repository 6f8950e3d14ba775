// Stand-in for Minecraft 1.16.5's net.minecraft.util.IStringSerializable: the members the mod calls, written from its calls.
package net.minecraft.util;

public interface IStringSerializable {
    /** The serialized name (state values, NBT). */
    String func_176610_l();
}
