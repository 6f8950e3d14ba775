// Stand-in for Minecraft 1.16.5's net.minecraft.util.text.TextFormatting: the members the mod calls, written from its calls.
package net.minecraft.util.text;

/** Text colours the mod gives to messages. */
public enum TextFormatting {
    GREEN,
    RED
}
