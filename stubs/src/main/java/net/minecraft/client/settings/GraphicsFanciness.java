// Stand-in for Minecraft 1.16.5's net.minecraft.client.settings.GraphicsFanciness: the graphics modes.
package net.minecraft.client.settings;

public enum GraphicsFanciness {
    FAST,
    FANCY,
    FABULOUS
}
