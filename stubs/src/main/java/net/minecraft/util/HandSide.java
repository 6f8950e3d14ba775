// Stand-in for Minecraft 1.16.5's net.minecraft.util.HandSide: the members the mod calls, written from its calls.
package net.minecraft.util;

public enum HandSide {
    LEFT,
    RIGHT
}
