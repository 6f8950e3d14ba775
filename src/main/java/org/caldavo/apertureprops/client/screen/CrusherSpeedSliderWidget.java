/*
 * Continuous slider for a crusher speed in blocks per tick, backed by a supplier/consumer pair the
 * screen owns. Handle positions 0–1 map linearly to speeds 0.1–4.0. On each drag the derived speed
 * is clamped, rounded to tenths while shift is held, stored through the consumer, and the handle
 * is re-seated on the stored value.
 */
package org.caldavo.apertureprops.client.screen;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.StringTextComponent;

import org.caldavo.apertureprops.tile.CrusherTileEntity;

/** Slider for crusher speed in blocks per game tick (continuous). Shift-drag snaps to tenths. */
public final class CrusherSpeedSliderWidget extends AbstractSlider {

	private final DoubleSupplier getBlocksPerTick;
	private final DoubleConsumer setBlocksPerTick;

	public CrusherSpeedSliderWidget(int x, int y, int width, int height, DoubleSupplier getBlocksPerTick, DoubleConsumer setBlocksPerTick) {
		super(x, y, width, height, StringTextComponent.field_240750_d_, normalized(getBlocksPerTick.getAsDouble()));
		this.getBlocksPerTick = getBlocksPerTick;
		this.setBlocksPerTick = setBlocksPerTick;
		func_230979_b_();
	}

	private static double normalized(double blocksPerTick) {
		double c = CrusherTileEntity.clampBlocksPerTick(blocksPerTick);
		// Inverse of speedFromSlider: a speed of 0.5 gives 0.4 / 3.9 ≈ 0.103.
		return (c - 0.1D) / 3.9D;
	}

	private double speedFromSlider() {
		return 0.1D + this.field_230683_b_ * 3.9D;
	}

	@Override
	protected void func_230979_b_() {
		// The text comes from the supplier, which is the screen's pending value, not from the
		// handle position.
		func_238482_a_(new StringTextComponent(CrusherTileEntity.formatBlocksPerTick(getBlocksPerTick.getAsDouble())));
	}

	@Override
	protected void func_230972_a_() {
		double blocksPerTick = CrusherTileEntity.clampBlocksPerTick(speedFromSlider());
		if (Screen.func_231172_r_()) {
			blocksPerTick = snapToTenth(blocksPerTick);
		}
		setBlocksPerTick.accept(blocksPerTick);
		// Re-seating the handle keeps it where the clamped or snapped speed sits, so the handle
		// and the stored value never disagree.
		this.field_230683_b_ = normalized(blocksPerTick);
	}

	private static double snapToTenth(double blocksPerTick) {
		// floor(x·10 + 0.5)/10 rounds to the nearest tenth: 1.23 becomes 1.2 and 1.27 becomes 1.3.
		return CrusherTileEntity.clampBlocksPerTick(MathHelper.func_76128_c(blocksPerTick * 10.0D + 0.5D) / 10.0D);
	}

	public void setBlocksPerTickValue(double blocksPerTick) {
		double clamped = CrusherTileEntity.clampBlocksPerTick(blocksPerTick);
		setBlocksPerTick.accept(clamped);
		this.field_230683_b_ = normalized(clamped);
		func_230979_b_();
	}
}
