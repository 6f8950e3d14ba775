/*
 * Integer slider for the crusher extension range that reads and writes its value through a
 * supplier/consumer pair owned by the screen. A drag converts the 0–1 handle position to the
 * nearest whole range, stores it through the consumer, then moves the handle back onto that step.
 * The handle therefore only rests on eight positions.
 */
package org.caldavo.apertureprops.client.screen;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.StringTextComponent;

import org.caldavo.apertureprops.tile.CrusherTileEntity;

/** Slider for crusher extension range: 1–8 blocks, snaps to integers. */
public final class CrusherRangeSliderWidget extends AbstractSlider {

	private final IntSupplier getRange;
	private final IntConsumer setRange;

	public CrusherRangeSliderWidget(int x, int y, int width, int height, IntSupplier getRange, IntConsumer setRange) {
		super(x, y, width, height, StringTextComponent.field_240750_d_, normalized(getRange.getAsInt()));
		this.getRange = getRange;
		this.setRange = setRange;
		func_230979_b_();
	}

	private static double normalized(int extensionRange) {
		int clamped = CrusherTileEntity.clampExtensionRange(extensionRange);
		// Maps 1 to 0 and 8 to 1; a range of 5 gives 4/7 ≈ 0.571.
		return (clamped - 1) / 7.0D;
	}

	private int rangeFromSlider() {
		double span = 7.0D;
		// Rounds to the nearest step: position 0.6 gives floor(4.2 + 0.5) = 4, which becomes range
		// 5.
		return 1 + MathHelper.func_76128_c(this.field_230683_b_ * span + 0.5D);
	}

	@Override
	protected void func_230979_b_() {
		// The label reads the supplier, so it shows the screen's pending value rather than the raw
		// handle position.
		func_238482_a_(new StringTextComponent(CrusherTileEntity.formatExtensionRange(getRange.getAsInt())));
	}

	@Override
	protected void func_230972_a_() {
		int range = CrusherTileEntity.clampExtensionRange(rangeFromSlider());
		setRange.accept(range);
		this.field_230683_b_ = normalized(range);
	}

	public void setRangeValue(int extensionRange) {
		int clamped = CrusherTileEntity.clampExtensionRange(extensionRange);
		setRange.accept(clamped);
		this.field_230683_b_ = normalized(clamped);
		func_230979_b_();
	}
}
