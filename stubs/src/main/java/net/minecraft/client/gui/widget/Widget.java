// Stand-in for Minecraft 1.16.5's net.minecraft.client.gui.widget.Widget: a rectangle on a screen with a message that takes clicks, drags and focus; drawing is a no-op.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.util.text.ITextComponent;

public abstract class Widget extends AbstractGui implements IGuiEventListener {
    public int field_230688_j_;
    protected int field_230689_k_;
    public int field_230690_l_;
    public int field_230691_m_;
    private ITextComponent message;
    public boolean field_230693_o_ = true;
    public boolean field_230694_p_ = true;
    private boolean focused;

    public Widget(int x, int y, int width, int height, ITextComponent message) {
        this.field_230690_l_ = x;
        this.field_230691_m_ = y;
        this.field_230688_j_ = width;
        this.field_230689_k_ = height;
        this.message = message;
    }

    /** Draws the widget: nothing is drawn. */
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
    }

    public void func_230982_a_(double mouseX, double mouseY) {
    }

    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
    }

    /** Left clicks on an active, visible widget inside its rectangle run onClick. */
    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Unlike the game's Widget, no click sound plays before func_230982_a_ runs.
        if (this.field_230693_o_ && this.field_230694_p_ && button == 0 && clicked(mouseX, mouseY)) {
            func_230982_a_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean func_231048_c_(double mouseX, double mouseY, int button) {
        // The game's Widget also calls an onRelease hook here for button 0, but this stub has no
        // such hook, so a release runs nothing.
        return button == 0;
    }

    @Override
    public boolean func_231045_a_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0) {
            onDrag(mouseX, mouseY, dragX, dragY);
            return true;
        }
        return false;
    }

    private boolean clicked(double mouseX, double mouseY) {
        return mouseX >= this.field_230690_l_ && mouseY >= this.field_230691_m_
                && mouseX < this.field_230690_l_ + this.field_230688_j_ && mouseY < this.field_230691_m_ + this.field_230689_k_;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return this.field_230693_o_ && this.field_230694_p_ && clicked(mouseX, mouseY);
    }

    public int func_230998_h_() {
        return this.field_230688_j_;
    }

    public int func_238483_d_() {
        return this.field_230689_k_;
    }

    public boolean func_230999_j_() {
        return this.focused;
    }

    protected void setFocusedState(boolean focused) {
        this.focused = focused;
    }

    public ITextComponent getMessage() {
        return this.message;
    }

    public void func_238482_a_(ITextComponent message) {
        this.message = message;
    }
}
