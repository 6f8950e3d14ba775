/*
 * Lets the player edit a crusher's extend speed, retract speed and extension range, then sends all
 * three to the server in one SetCrusherSpeedC2SPacket. The constructor clamps the incoming values
 * into pending fields. func_231160_c_ builds sliders that read and write those fields through
 * lambdas, and reset buttons drive the two speed sliders. sendSettings is reached from the Apply
 * button, func_231175_as__ and func_231164_f_, and the settingsSent flag lets only the first of
 * these calls send.
 */
package org.caldavo.apertureprops.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TranslationTextComponent;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SetCrusherSpeedC2SPacket;
import org.caldavo.apertureprops.tile.CrusherTileEntity;

/**
 * Crusher settings GUI: extend speed, retract speed, and extension range (1–8 blocks). Blocks per game tick.
 */
public class CrusherControlScreen extends Screen {

	/**
	 * Layout in pixels: sliders start 100 left of cx, each reset button sits 4 past a slider's
	 * right end (cx+68 to cx+108), and rows are ROW_GAP apart with each label drawn 14 above its
	 * row.
	 */
	private static final int SLIDER_WIDTH = 164;
	private static final int RESET_WIDTH = 40;
	private static final int ROW_GAP = 42;

	private final BlockPos crusherPos;
	/**
	 * These pending values are what the sliders edit and what sendSettings sends; every writer
	 * passes them through a CrusherTileEntity clamp first.
	 */
	private double pendingExtendBlocksPerTick;
	private double pendingRetractBlocksPerTick;
	private int pendingExtensionRange;
	private int settingsRowY;
	/**
	 * Set by the first sendSettings call and never cleared, so one screen instance sends at most
	 * one packet.
	 */
	private boolean settingsSent;
	private CrusherSpeedSliderWidget extendSlider;
	private CrusherSpeedSliderWidget retractSlider;
	private CrusherRangeSliderWidget rangeSlider;

	public CrusherControlScreen(BlockPos crusherPos, double extendBlocksPerTick, double retractBlocksPerTick, int extensionRange) {
		super(new TranslationTextComponent("gui.apertureprops.crusher.title"));
		this.crusherPos = crusherPos;
		this.pendingExtendBlocksPerTick = CrusherTileEntity.clampBlocksPerTick(extendBlocksPerTick);
		this.pendingRetractBlocksPerTick = CrusherTileEntity.clampBlocksPerTick(retractBlocksPerTick);
		this.pendingExtensionRange = CrusherTileEntity.clampExtensionRange(extensionRange);
	}

	public static void open(BlockPos crusherPos, double extendBlocksPerTick, double retractBlocksPerTick, int extensionRange) {
		Minecraft.func_71410_x().func_147108_a(new CrusherControlScreen(crusherPos, extendBlocksPerTick, retractBlocksPerTick, extensionRange));
	}

	@Override
	protected void func_231160_c_() {
		super.func_231160_c_();
		int cx = field_230708_k_ / 2;
		int sliderX = cx - 100;
		int resetX = sliderX + SLIDER_WIDTH + 4;
		// Every row hangs off this value: with field_230709_l_ = 240, settingsRowY is 72, the rows
		// sit at 72, 114 and 156, the title at 28 and Apply at 190.
		settingsRowY = field_230709_l_ / 2 - 48;

		extendSlider = new CrusherSpeedSliderWidget(sliderX, settingsRowY, SLIDER_WIDTH, 20, () -> this.pendingExtendBlocksPerTick, v -> this.pendingExtendBlocksPerTick = CrusherTileEntity.clampBlocksPerTick(v));
		func_230480_a_(extendSlider);
		// Reset goes through setBlocksPerTickValue, so the pending value, the handle position and
		// the label all change together, here to 0.5.
		func_230480_a_(new Button(resetX, settingsRowY, RESET_WIDTH, 20, new TranslationTextComponent("gui.apertureprops.crusher.reset"), b -> extendSlider.setBlocksPerTickValue(0.5D)));

		retractSlider = new CrusherSpeedSliderWidget(sliderX, settingsRowY + ROW_GAP, SLIDER_WIDTH, 20, () -> this.pendingRetractBlocksPerTick, v -> this.pendingRetractBlocksPerTick = CrusherTileEntity.clampBlocksPerTick(v));
		func_230480_a_(retractSlider);
		func_230480_a_(new Button(resetX, settingsRowY + ROW_GAP, RESET_WIDTH, 20, new TranslationTextComponent("gui.apertureprops.crusher.reset"), b -> retractSlider.setBlocksPerTickValue(0.15D)));

		rangeSlider = new CrusherRangeSliderWidget(sliderX, settingsRowY + ROW_GAP * 2, SLIDER_WIDTH, 20, () -> this.pendingExtensionRange, v -> this.pendingExtensionRange = CrusherTileEntity.clampExtensionRange(v));
		func_230480_a_(rangeSlider);

		// 34 below the range row, which leaves 14 pixels under the 20-pixel slider.
		int applyY = settingsRowY + ROW_GAP * 2 + 34;
		func_230480_a_(new Button(cx - 50, applyY, 100, 20, new TranslationTextComponent("gui.apertureprops.crusher.apply"), b -> {
			// Sends before closing; the close path calls sendSettings again, but settingsSent
			// turns that second call into a no-op.
			sendSettings();
			func_231175_as__();
		}));
	}

	@Override
	public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
		func_230446_a_(matrixStack);
		int cx = field_230708_k_ / 2;
		func_238471_a_(matrixStack, field_230712_o_, field_230704_d_.getString(), cx, settingsRowY - 44, 0xFFFFFF);
		field_230712_o_.func_238421_b_(matrixStack, I18n.func_135052_a("gui.apertureprops.crusher.extend_speed"), cx - 100, settingsRowY - 14, 0xFFFFFF);
		field_230712_o_.func_238421_b_(matrixStack, I18n.func_135052_a("gui.apertureprops.crusher.retract_speed"), cx - 100, settingsRowY + ROW_GAP - 14, 0xFFFFFF);
		field_230712_o_.func_238421_b_(matrixStack, I18n.func_135052_a("gui.apertureprops.crusher.range"), cx - 100, settingsRowY + ROW_GAP * 2 - 14, 0xFFFFFF);
		super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
	}

	@Override
	public void func_231175_as__() {
		sendSettings();
		super.func_231175_as__();
	}

	@Override
	public void func_231164_f_() {
		sendSettings();
		super.func_231164_f_();
	}

	private void sendSettings() {
		if (settingsSent) return;
		settingsSent = true;
		ModNetwork.CHANNEL.sendToServer(new SetCrusherSpeedC2SPacket(crusherPos, pendingExtendBlocksPerTick, pendingRetractBlocksPerTick, pendingExtensionRange));
	}
}
