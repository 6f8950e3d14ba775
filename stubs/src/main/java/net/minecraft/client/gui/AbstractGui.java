// Stand-in for Minecraft 1.16.5's net.minecraft.client.gui.AbstractGui: the 2D drawing helpers the mod calls; nothing is drawn (no GL).
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.util.text.ITextComponent;

public abstract class AbstractGui {

    /** The last rectangle filled, as {minX, minY, maxX, maxY, color}; null until one is (or when it is reset). */
    public static int[] lastFill;

    /** Fills a rectangle with a colour: nothing is drawn, the rectangle is kept in lastFill. */
    public static void func_238467_a_(MatrixStack matrixStack, int minX, int minY, int maxX, int maxY, int color) {
        lastFill = new int[] {minX, minY, maxX, maxY, color};
    }

    /** Draws text centred on x. */
    public static void func_238471_a_(MatrixStack matrixStack, FontRenderer font, String text, int x, int y, int color) {
    }

    /** Draws a text component centred on x. */
    public static void func_238472_a_(MatrixStack matrixStack, FontRenderer font, ITextComponent text, int x, int y, int color) {
    }

    /** Draws text with its left edge at x. */
    public static void func_238476_c_(MatrixStack matrixStack, FontRenderer font, String text, int x, int y, int color) {
    }

    /** Draws part of the bound texture. */
    public static void func_238464_a_(MatrixStack matrixStack, int x, int y, int blitOffset, float u, float v, int width, int height,
                                      int textureWidth, int textureHeight) {
    }
}
