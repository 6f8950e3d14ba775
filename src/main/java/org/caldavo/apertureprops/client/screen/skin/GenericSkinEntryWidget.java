/*
 * A list row that draws a skin option's name above its description and hands itself to the host
 * when clicked. The row never changes its own highlight; the host reads getOption and calls
 * setSelected, and render draws the band from that flag.
 */
package org.caldavo.apertureprops.client.screen.skin;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.StringTextComponent;

/**
 * One row of a skin list: the skin's name over its description. Clicking it tells the host, which
 * marks it selected.
 */
public class GenericSkinEntryWidget extends Widget {
    private final SkinListHost host;
    private final SkinSelectionOption option;
    /**
     * False until the host calls setSelected; only read when drawing.
     */
    private boolean selected;

    public GenericSkinEntryWidget(int x, int y, int width, int height, SkinListHost host, SkinSelectionOption option) {
        super(x, y, width, height, new StringTextComponent(option.getName()));
        this.host = host;
        this.option = option;
    }

    public SkinSelectionOption getOption() {
        return option;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void func_230982_a_(double mouseX, double mouseY) {
        // Passing the widget itself lets the host reach both the option and setSelected.
        host.onSkinEntrySelected(this);
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        int x = this.field_230690_l_;
        int y = this.field_230691_m_;
        // The selected row gets a light band.
        if (selected) {
            // The band covers the row's full width and height, starting at its top-left corner.
            AbstractGui.func_238467_a_(matrixStack, x, y, x + this.field_230688_j_, y + this.field_230689_k_, 0x40FFFFFF);
        }
        FontRenderer font = Minecraft.func_71410_x().field_71466_p;
        // Both lines start 4 pixels in from the left; the description sits 12 pixels below the
        // name.
        font.func_238421_b_(matrixStack, option.getName(), x + 4, y + 4, 0x404040);
        font.func_238421_b_(matrixStack, option.getDescription(), x + 4, y + 16, 0x808080);
    }
}
