// Stand-in for Minecraft 1.16.5's net.minecraft.util.Hand: the members the mod calls, written from its calls.
package net.minecraft.util;

public enum Hand {
    MAIN_HAND,
    OFF_HAND
}
