/*
 * Keeps a slider's value on a grid of step inside min to max. On each move the position fraction
 * is mapped to a value, snapped, written back as the fraction, and then passed to setter.
 */
package org.caldavo.apertureprops.client.screen;

import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.StringTextComponent;

/**
 * Slider that snaps its value to a fixed step within a range and reports each
 * change through a setter.
 */
public final class ForceBlockSliderWidget extends AbstractSlider {
    @FunctionalInterface
    public interface Formatter {
        String format(double value);
    }

    private final double min;
    private final double max;
    private final double step;
    private final Formatter formatter;
    private final DoubleConsumer setter;
    /**
     * The snapped value in real units, which the label and getValue report; field_230683_b_ holds
     * the matching 0 to 1 fraction.
     */
    private double current;

    public ForceBlockSliderWidget(int x, int y, int width, int height, double min, double max, double step,
            double initial, Formatter formatter, DoubleConsumer setter) {
        super(x, y, width, height, StringTextComponent.field_240750_d_,
                ForceBlockSliderWidget.normalize(min, max, ForceBlockSliderWidget.snap(initial, min, max, step)));
        this.min = min;
        this.max = max;
        this.step = step;
        this.formatter = formatter;
        this.setter = setter;
        this.current = snap(initial, min, max, step);
        this.func_230979_b_();
    }

    private static double snap(double value, double min, double max, double step) {
        double clamped = MathHelper.func_151237_a(value, min, max);
        // A step of zero or less turns off snapping and only clamps.
        if (step <= 0.0) {
            return clamped;
        }
        // Rounds to the nearest multiple of step, then clamps again in case a bound is not on the
        // grid. For example, 37.3 with step 0.5 is 74.6 steps, which rounds to 75, giving 37.5.
        return MathHelper.func_151237_a(Math.round(clamped / step) * step, min, max);
    }

    private static double normalize(double min, double max, double value) {
        // An empty or inverted range maps to 0 instead of dividing by zero or by a negative width.
        if (max <= min) {
            return 0.0;
        }
        // For 37.5 in a range of 0 to 120 the fraction is 0.3125.
        return (MathHelper.func_151237_a(value, min, max) - min) / (max - min);
    }

    private double valueFromSlider() {
        return this.min + this.field_230683_b_ * (this.max - this.min);
    }

    public double getValue() {
        return this.current;
    }

    @Override
    protected void func_230979_b_() {
        this.func_238482_a_(new StringTextComponent(this.formatter.format(this.current)));
    }

    @Override
    protected void func_230972_a_() {
        this.current = snap(this.valueFromSlider(), this.min, this.max, this.step);
        // Writing back the snapped fraction makes the knob jump to the grid point. The setter runs
        // last, once the widget's state matches the value.
        this.field_230683_b_ = normalize(this.min, this.max, this.current);
        this.setter.accept(this.current);
    }
}
