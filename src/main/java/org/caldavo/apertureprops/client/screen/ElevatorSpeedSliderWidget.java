/*
 * Maps the slider's 0 to 1 position linearly onto a speed scale of 0.25 to 5.0 and back, reading
 * the current scale through getScale and writing changes through setScale.
 */
package org.caldavo.apertureprops.client.screen;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.StringTextComponent;

/**
 * Slider for the elevator speed scale (0.25x to 5x). Holding the modifier key snaps to 50% steps.
 */
public final class ElevatorSpeedSliderWidget extends AbstractSlider {
    private final DoubleSupplier getScale;
    private final DoubleConsumer setScale;

    public ElevatorSpeedSliderWidget(int x, int y, int width, int height, DoubleSupplier getScale, DoubleConsumer setScale) {
        super(x, y, width, height, StringTextComponent.field_240750_d_,
                normalized(getScale.getAsDouble()));
        this.getScale = getScale;
        this.setScale = setScale;
        // The label is set here because it reads getScale, which is assigned only after the super
        // constructor has run.
        this.func_230979_b_();
    }

    private static double normalized(double scale) {
        double c = MathHelper.func_151237_a(scale, 0.25, 5.0);
        // Out-of-range input is clamped first. Scale 1.0 then gives 0.75 / 4.75, about 0.158.
        return (c - 0.25) / 4.75;
    }

    private double scaleFromSlider() {
        return 0.25 + this.field_230683_b_ * 4.75;
    }

    @Override
    protected void func_230979_b_() {
        double scale = MathHelper.func_151237_a(this.getScale.getAsDouble(), 0.25, 5.0);
        // The label comes from getScale, not from the slider position, and rounds to whole
        // percent, so 1.25 shows as 125%.
        this.func_238482_a_(new StringTextComponent(String.format("%.0f%%", scale * 100.0)));
    }

    @Override
    protected void func_230972_a_() {
        double scale = MathHelper.func_151237_a(this.scaleFromSlider(), 0.25, 5.0);
        if (Screen.func_231172_r_()) {
            scale = snapPercentSteps(scale);
        }
        this.setScale.accept(scale);
        // The position is reset from the possibly snapped scale, so the knob jumps to the step.
        this.field_230683_b_ = normalized(scale);
    }

    private static double snapPercentSteps(double scale) {
        double pct = scale * 100.0;
        // Rounds to the nearest 50 %: 1.37 gives 137 / 50 = 2.74, which rounds to 3, giving 1.5.
        // The lowest input, 0.25, rounds half up to 0.5.
        pct = Math.round(pct / 50.0) * 50.0;
        return MathHelper.func_151237_a(pct / 100.0, 0.25, 5.0);
    }
}
