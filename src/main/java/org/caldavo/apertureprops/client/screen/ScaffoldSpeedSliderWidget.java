/*
 * Speed slider for a heavy duty platform, from 0.02 to 0.75 blocks per tick. normalized and
 * speedFromSlider convert linearly between knob position and speed. A drag clamps the speed and,
 * while Screen.func_231172_r_ returns true, snaps it to a hundredth. It then passes the speed to
 * the consumer and rewrites the knob position from the result, so the knob always rests on the
 * value actually stored.
 */
package org.caldavo.apertureprops.client.screen;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.StringTextComponent;

import org.caldavo.apertureprops.entity.HeavyDutyPlatformEntity;

public final class ScaffoldSpeedSliderWidget extends AbstractSlider {
    private final DoubleSupplier getBlocksPerTick;
    private final DoubleConsumer setBlocksPerTick;

    public ScaffoldSpeedSliderWidget(int x, int y, int width, int height,
            DoubleSupplier getBlocksPerTick, DoubleConsumer setBlocksPerTick) {
        super(x, y, width, height, StringTextComponent.field_240750_d_, normalized(getBlocksPerTick.getAsDouble()));
        this.getBlocksPerTick = getBlocksPerTick;
        this.setBlocksPerTick = setBlocksPerTick;
        this.func_230979_b_();
    }

    private static double normalized(double blocksPerTick) {
        double c = HeavyDutyPlatformEntity.clampBlocksPerTick(blocksPerTick);
        // Speed 0.02 gives position 0, and 0.75 gives 1.
        return (c - 0.02)
                / 0.73;
    }

    private double speedFromSlider() {
        // Position 0.5 gives 0.02 + 0.365 = 0.385.
        return 0.02
                + this.field_230683_b_ * 0.73;
    }

    @Override
    protected void func_230979_b_() {
        this.func_238482_a_(new StringTextComponent(
                HeavyDutyPlatformEntity.formatBlocksPerTick(this.getBlocksPerTick.getAsDouble())));
    }

    @Override
    protected void func_230972_a_() {
        double blocksPerTick = HeavyDutyPlatformEntity.clampBlocksPerTick(this.speedFromSlider());
        if (Screen.func_231172_r_()) {
            // Snapping happens only on this drag path; setBlocksPerTickValue keeps any extra
            // digits of its argument.
            blocksPerTick = snapToHundredth(blocksPerTick);
        }
        this.setBlocksPerTick.accept(blocksPerTick);
        this.field_230683_b_ = normalized(blocksPerTick);
    }

    private static double snapToHundredth(double blocksPerTick) {
        // 0.385 becomes 38.5 + 0.5 = 39, so the result is 0.39; clamping again keeps the rounded
        // value inside the range.
        return HeavyDutyPlatformEntity.clampBlocksPerTick(
                MathHelper.func_76128_c(blocksPerTick * 100.0D + 0.5D) / 100.0D);
    }

    public void setBlocksPerTickValue(double blocksPerTick) {
        double clamped = HeavyDutyPlatformEntity.clampBlocksPerTick(blocksPerTick);
        this.setBlocksPerTick.accept(clamped);
        this.field_230683_b_ = normalized(clamped);
        this.func_230979_b_();
    }
}
