/*
 * Integer slider for a piston panel height, moving in steps of one from 0 to 8. The constructor
 * places the knob from the supplied height. Moving the knob maps its position to a height, hands
 * that height to the consumer and snaps the position back onto the step. setHeightValue does the
 * same from code and also refreshes the label.
 */
package org.caldavo.apertureprops.client.screen;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.StringTextComponent;

import org.caldavo.apertureprops.entity.PistonPanelEntity;

public final class PistonPanelRangeSliderWidget extends AbstractSlider {
    private final IntSupplier getRange;
    private final IntConsumer setRange;

    public PistonPanelRangeSliderWidget(int x, int y, int width, int height,
            IntSupplier getRange, IntConsumer setRange) {
        super(x, y, width, height, StringTextComponent.field_240750_d_, normalized(getRange.getAsInt()));
        this.getRange = getRange;
        this.setRange = setRange;
        this.func_230979_b_();
    }

    private static double normalized(int range) {
        int c = PistonPanelEntity.clampHeight(range);
        // Maps height c to c / 8, so 3 gives 0.375.
        return (c - 0) / 8.0;
    }

    private int rangeFromSlider() {
        // Position times 8, rounded and bounded to 0..8: position 0.44 gives 3.52, which rounds to
        // height 4.
        double raw = 0.0
                + this.field_230683_b_ * 8.0;
        return MathHelper.func_76125_a((int) Math.round(raw),
                0, 8);
    }

    @Override
    protected void func_230979_b_() {
        this.func_238482_a_(new StringTextComponent(
                PistonPanelEntity.formatHeight(PistonPanelEntity.clampHeight(this.getRange.getAsInt()))));
    }

    @Override
    protected void func_230972_a_() {
        int range = this.rangeFromSlider();
        this.setRange.accept(range);
        // Writing normalized(range) back moves the knob onto the step, so 0.44 becomes 0.5.
        this.field_230683_b_ = normalized(range);
    }

    public void setHeightValue(int range) {
        int clamped = PistonPanelEntity.clampHeight(range);
        this.setRange.accept(clamped);
        this.field_230683_b_ = normalized(clamped);
        this.func_230979_b_();
    }

    /**
     * Alias that delegates to setHeightValue.
     */
    public void setRangeValue(int range) {
        this.setHeightValue(range);
    }
}
