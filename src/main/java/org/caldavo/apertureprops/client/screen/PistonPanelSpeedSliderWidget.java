/*
 * Continuous slider for piston panel speed from 0.25 to 8.0, with optional snapping to hundredths.
 * normalized and speedFromSlider convert linearly between knob position and speed in each
 * direction. Every value passes through the entity's clampSpeed before it reaches the consumer,
 * and the knob position is then rewritten from that value.
 */
package org.caldavo.apertureprops.client.screen;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.StringTextComponent;

import org.caldavo.apertureprops.entity.PistonPanelEntity;

public final class PistonPanelSpeedSliderWidget extends AbstractSlider {
    private final DoubleSupplier getSpeed;
    private final DoubleConsumer setSpeed;

    public PistonPanelSpeedSliderWidget(int x, int y, int width, int height,
            DoubleSupplier getSpeed, DoubleConsumer setSpeed) {
        super(x, y, width, height, StringTextComponent.field_240750_d_, normalized(getSpeed.getAsDouble()));
        this.getSpeed = getSpeed;
        this.setSpeed = setSpeed;
        this.func_230979_b_();
    }

    private static double normalized(double speed) {
        double c = PistonPanelEntity.clampSpeed(speed);
        // Inverse of speedFromSlider: speed 0.25 gives position 0, and 8.0 gives 1.
        return (c - 0.25)
                / 7.75;
    }

    private double speedFromSlider() {
        // Position 0.5 gives 0.25 + 3.875 = 4.125.
        return 0.25
                + this.field_230683_b_ * 7.75;
    }

    @Override
    protected void func_230979_b_() {
        this.func_238482_a_(new StringTextComponent(PistonPanelEntity.formatSpeed(this.getSpeed.getAsDouble())));
    }

    @Override
    protected void func_230972_a_() {
        double speed = PistonPanelEntity.clampSpeed(this.speedFromSlider());
        // Holding Shift snaps the speed to 0.01 steps.
        if (Screen.func_231172_r_()) {
            // Scaling by 100 and adding 0.5 rounds to the nearest hundredth: 4.125 becomes 412.5 +
            // 0.5 = 413, so the speed is 4.13.
            speed = PistonPanelEntity.clampSpeed(MathHelper.func_76128_c(speed * 100.0D + 0.5D) / 100.0D);
        }
        this.setSpeed.accept(speed);
        // The position is recomputed from the snapped speed, so 4.13 puts the knob at about 0.5006
        // rather than 0.5.
        this.field_230683_b_ = normalized(speed);
    }

    public void setSpeedValue(double speed) {
        double clamped = PistonPanelEntity.clampSpeed(speed);
        this.setSpeed.accept(clamped);
        this.field_230683_b_ = normalized(clamped);
        this.func_230979_b_();
    }
}
