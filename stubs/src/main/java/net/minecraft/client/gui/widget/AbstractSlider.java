// Stand-in for Minecraft 1.16.5's net.minecraft.client.gui.widget.AbstractSlider: a widget holding a value in 0..1 set by clicks, drags and the arrow keys; each change applies the value and updates the message.
package net.minecraft.client.gui.widget;

import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;

public abstract class AbstractSlider extends Widget {
    protected double field_230683_b_;

    public AbstractSlider(int x, int y, int width, int height, ITextComponent message, double defaultValue) {
        super(x, y, width, height, message);
        this.field_230683_b_ = defaultValue;
    }

    @Override
    public void func_230982_a_(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        setValueFromMouse(mouseX);
        super.onDrag(mouseX, mouseY, dragX, dragY);
    }

    /** Left and right arrows move the value by one pixel of the track. */
    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        boolean left = keyCode == 263;
        if (left || keyCode == 262) {
            float step = left ? -1.0F : 1.0F;
            setValue(this.field_230683_b_ + step / (this.field_230688_j_ - 8));
            return true;
        }
        return false;
    }

    private void setValueFromMouse(double mouseX) {
        setValue((mouseX - (this.field_230690_l_ + 4)) / (this.field_230688_j_ - 8));
    }

    private void setValue(double value) {
        double previous = this.field_230683_b_;
        this.field_230683_b_ = MathHelper.func_151237_a(value, 0.0D, 1.0D);
        if (previous != this.field_230683_b_) {
            func_230972_a_();
        }
        func_230979_b_();
    }

    /** Sets the message from the value. */
    protected abstract void func_230979_b_();

    /** Applies the value to what the slider controls. */
    protected abstract void func_230972_a_();
}
