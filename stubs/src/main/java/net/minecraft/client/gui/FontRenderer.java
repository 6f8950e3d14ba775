// Stand-in for Minecraft 1.16.5's net.minecraft.client.gui.FontRenderer: text drawing is a no-op; widths are measured with a fixed 6-pixel advance.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

public class FontRenderer {
    /** Draws the string and returns the x after it. */
    public int func_238421_b_(MatrixStack matrixStack, String text, float x, float y, int color) {
        return (int) x + width(text);
    }

    private static int width(String text) {
        return text == null ? 0 : text.length() * 6;
    }
}
