/*
 * Slider for one portal helper dimension from 1.0 to 6.0, without snapping. Knob position maps
 * linearly to size. Each value passes through the tile entity's clampSize before the consumer sees
 * it, and the position is then rewritten from that clamped size so knob and value agree.
 * setSizeValue does the same from code and also refreshes the label.
 */
package org.caldavo.apertureprops.client.screen;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.util.text.StringTextComponent;

import org.caldavo.apertureprops.tile.PortalPlacementHelperTileEntity;

public final class PortalHelperSizeSliderWidget extends AbstractSlider {
    private final DoubleSupplier getSize;
    private final DoubleConsumer setSize;

    public PortalHelperSizeSliderWidget(int x, int y, int width, int height,
            DoubleSupplier getSize, DoubleConsumer setSize) {
        super(x, y, width, height, StringTextComponent.field_240750_d_, normalized(getSize.getAsDouble()));
        this.getSize = getSize;
        this.setSize = setSize;
        this.func_230979_b_();
    }

    private static double normalized(double size) {
        double clamped = PortalPlacementHelperTileEntity.clampSize(size);
        // Size 3.0 gives (3 - 1) / 5 = 0.4.
        return (clamped - 1.0)
                / 5.0;
    }

    private double sizeFromSlider() {
        double span = 5.0;
        // Position 0.4 gives 1 + 0.4 * 5 = 3.0, and position 1 gives 6.0.
        return 1.0 + this.field_230683_b_ * span;
    }

    @Override
    protected void func_230979_b_() {
        // The label reads the size back through the supplier, so it shows the value the consumer
        // stored.
        this.func_238482_a_(new StringTextComponent(
                PortalPlacementHelperTileEntity.formatSize(this.getSize.getAsDouble())));
    }

    @Override
    protected void func_230972_a_() {
        double size = PortalPlacementHelperTileEntity.clampSize(this.sizeFromSlider());
        this.setSize.accept(size);
        this.field_230683_b_ = normalized(size);
    }

    public void setSizeValue(double size) {
        double clamped = PortalPlacementHelperTileEntity.clampSize(size);
        this.setSize.accept(clamped);
        this.field_230683_b_ = normalized(clamped);
        this.func_230979_b_();
    }
}
