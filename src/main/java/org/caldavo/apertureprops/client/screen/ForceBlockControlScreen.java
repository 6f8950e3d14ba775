/*
 * Edits a force block's aim (yaw and pitch), its speed, an optional minimum-speed gate and an
 * air-resistance flag, all held as pending values. Yaw and pitch changes show at once on the
 * client tile entity through updateArrowPreview. Apply, func_231175_as__ and func_231164_f_ all
 * call sendSettings. The settingsSent flag limits that to one SetForceBlockSettingsC2SPacket per
 * screen instance.
 */
package org.caldavo.apertureprops.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.resources.I18n;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SetForceBlockSettingsC2SPacket;
import org.caldavo.apertureprops.tile.ForceBlockTileEntity;

public class ForceBlockControlScreen extends Screen {
    private static final int SLIDER_WIDTH = 200;
    private static final int ROW_HEIGHT = 20;
    private static final int ROW_GAP = 32;

    private final BlockPos pos;
    /**
     * The pending values start from the arguments run through the tile entity's wrap and clamp
     * helpers, so the sliders open inside their ranges.
     */
    private double pendingYaw;
    private double pendingPitch;
    private double pendingSpeed;
    private boolean pendingMinSpeedEnabled;
    private double pendingMinSpeed;
    private boolean pendingDisableAirResistance;

    /**
     * Set in func_231160_c_ and read by render through rowY, so drawing depends on the layout step
     * having run first.
     */
    private int topY;
    /**
     * Once true, later sendSettings calls do nothing; nothing in this class sets it back to false.
     */
    private boolean settingsSent;
    /**
     * Kept so the gate toggle can set this slider's field_230693_o_ flag.
     */
    private ForceBlockSliderWidget minSpeedSlider;

    public ForceBlockControlScreen(BlockPos pos, double yaw, double pitch, double speed, boolean minSpeedEnabled, double minSpeed, boolean disableAirResistance) {
        super(new TranslationTextComponent("gui.apertureprops.force_block.title"));
        this.pos = pos;
        this.pendingYaw = ForceBlockTileEntity.wrapYaw(yaw);
        this.pendingPitch = ForceBlockTileEntity.clampPitch(pitch);
        this.pendingSpeed = ForceBlockTileEntity.clampSpeed(speed);
        this.pendingMinSpeedEnabled = minSpeedEnabled;
        this.pendingMinSpeed = ForceBlockTileEntity.clampSpeed(minSpeed);
        this.pendingDisableAirResistance = disableAirResistance;
    }

    public static void open(BlockPos pos, double yaw, double pitch, double speed, boolean minSpeedEnabled, double minSpeed, boolean disableAirResistance) {
        Minecraft.func_71410_x().func_147108_a(new ForceBlockControlScreen(pos, yaw, pitch, speed, minSpeedEnabled, minSpeed, disableAirResistance));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        int sliderX = this.field_230708_k_ / 2 - SLIDER_WIDTH / 2;
        // Rows are 32 px apart starting at topY. For a 240 px high window topY is 24, the rows run
        // 24, 56, 88 and so on, and Apply sits at rowY(6) - 6 = 210.
        this.topY = this.field_230709_l_ / 2 - 96;

        // Yaw runs from 0 to 360 in whole degrees and is wrapped again by
        // ForceBlockTileEntity.wrapYaw before it is stored.
        this.func_230480_a_(new ForceBlockSliderWidget(sliderX, this.rowY(0), SLIDER_WIDTH, ROW_HEIGHT, 0.0, 360.0, 1.0,
                this.pendingYaw,
                value -> String.format("%.0f\u00b0", value),
                value -> {
                    this.pendingYaw = ForceBlockTileEntity.wrapYaw(value);
                    this.updateArrowPreview();
                }));

        this.func_230480_a_(new ForceBlockSliderWidget(sliderX, this.rowY(1), SLIDER_WIDTH, ROW_HEIGHT, -90.0, 90.0, 1.0,
                this.pendingPitch,
                value -> String.format("%.0f\u00b0", value),
                value -> {
                    this.pendingPitch = ForceBlockTileEntity.clampPitch(value);
                    this.updateArrowPreview();
                }));

        // Speed moves in half-block steps from 0 to 120. It does not update the preview; only yaw
        // and pitch do.
        this.func_230480_a_(new ForceBlockSliderWidget(sliderX, this.rowY(2), SLIDER_WIDTH, ROW_HEIGHT, 0.0, 120.0, 0.5,
                this.pendingSpeed,
                value -> String.format("%.1f b/s", value),
                value -> this.pendingSpeed = ForceBlockTileEntity.clampSpeed(value)));

        // The lambda reads minSpeedSlider, which is assigned below. It runs only on a click, after
        // func_231160_c_ has finished.
        this.func_230480_a_(new Button(sliderX, this.rowY(3), SLIDER_WIDTH, ROW_HEIGHT, this.minSpeedToggleText(), button -> {
            this.pendingMinSpeedEnabled = !this.pendingMinSpeedEnabled;
            button.func_238482_a_(this.minSpeedToggleText());
            this.minSpeedSlider.field_230693_o_ = this.pendingMinSpeedEnabled;
        }));

        this.minSpeedSlider = this.func_230480_a_(new ForceBlockSliderWidget(sliderX, this.rowY(4), SLIDER_WIDTH, ROW_HEIGHT, 0.0, 120.0, 0.5,
                this.pendingMinSpeed,
                value -> String.format("%.1f b/s", value),
                value -> this.pendingMinSpeed = ForceBlockTileEntity.clampSpeed(value)));
        // Sets the slider's field_230693_o_ flag to match the gate state when the screen is built.
        this.minSpeedSlider.field_230693_o_ = this.pendingMinSpeedEnabled;

        // The label shows air resistance as on while pendingDisableAirResistance is false.
        this.func_230480_a_(new Button(sliderX, this.rowY(5), SLIDER_WIDTH, ROW_HEIGHT, this.airResistanceToggleText(), button -> {
            this.pendingDisableAirResistance = !this.pendingDisableAirResistance;
            button.func_238482_a_(this.airResistanceToggleText());
        }));

        // Apply sends and then closes. The close hook's own sendSettings call is then skipped
        // because settingsSent is already true.
        this.func_230480_a_(new Button(this.field_230708_k_ / 2 - 50, this.rowY(6) - 6, 100, 20,
                new TranslationTextComponent("gui.apertureprops.force_block.apply"), b -> {
                    this.sendSettings();
                    this.func_231175_as__();
                }));
    }

    private int rowY(int row) {
        return this.topY + row * ROW_GAP;
    }

    /** Shows the pending aim on the client-side tile entity. */
    private void updateArrowPreview() {
        // Skips the preview when there is no client or world, and does nothing when the tile at
        // pos is not a ForceBlockTileEntity.
        if (this.field_230706_i_ == null || this.field_230706_i_.field_71441_e == null) {
            return;
        }
        TileEntity te = this.field_230706_i_.field_71441_e.func_175625_s(this.pos);
        if (te instanceof ForceBlockTileEntity) {
            ((ForceBlockTileEntity) te).previewAim(this.pendingYaw, this.pendingPitch);
        }
    }

    private ITextComponent minSpeedToggleText() {
        return toggleText("gui.apertureprops.force_block.min_speed_gate", this.pendingMinSpeedEnabled);
    }

    private ITextComponent airResistanceToggleText() {
        // Negated because the stored flag disables resistance, while the label reports whether
        // resistance is on.
        return toggleText("gui.apertureprops.force_block.air_resistance", !this.pendingDisableAirResistance);
    }

    /**
     * Builds "label: state" from two translated strings: the label key's text, then ": ", then the
     * translated on or off text.
     */
    private static ITextComponent toggleText(String labelKey, boolean on) {
        String state = I18n.func_135052_a(
                on ? "gui.apertureprops.force_block.on" : "gui.apertureprops.force_block.off");
        return new StringTextComponent(I18n.func_135052_a(labelKey) + ": " + state);
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(stack);
        int cx = this.field_230708_k_ / 2;
        int labelX = cx - SLIDER_WIDTH / 2;

        func_238471_a_(stack, this.field_230712_o_, this.field_230704_d_.getString(), cx, this.topY - 22, 0xFFFFFF);
        // Text labels sit 11 px above slider rows 0, 1, 2 and 4; rows 3 and 5 are toggle buttons
        // that carry their own text.
        this.field_230712_o_.func_238421_b_(stack, I18n.func_135052_a("gui.apertureprops.force_block.horizontal_angle"),
                labelX, this.rowY(0) - 11, 0xFFFFFF);
        this.field_230712_o_.func_238421_b_(stack, I18n.func_135052_a("gui.apertureprops.force_block.vertical_angle"),
                labelX, this.rowY(1) - 11, 0xFFFFFF);
        this.field_230712_o_.func_238421_b_(stack, I18n.func_135052_a("gui.apertureprops.force_block.force"),
                labelX, this.rowY(2) - 11, 0xFFFFFF);
        this.field_230712_o_.func_238421_b_(stack, I18n.func_135052_a("gui.apertureprops.force_block.min_speed"),
                labelX, this.rowY(4) - 11, 0xFFFFFF);

        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        // Closing sends first, so the pending values reach the server even without pressing Apply.
        this.sendSettings();
        super.func_231175_as__();
    }

    @Override
    public void func_231164_f_() {
        // Also sends here, so a close that reaches func_231164_f_ without func_231175_as__ still
        // delivers the values; the guard stops a duplicate when both run.
        this.sendSettings();
        super.func_231164_f_();
    }

    /**
     * Values are sent as they stand, already clamped or wrapped by the slider callbacks.
     */
    private void sendSettings() {
        if (this.settingsSent) {
            return;
        }
        this.settingsSent = true;
        ModNetwork.CHANNEL.sendToServer(new SetForceBlockSettingsC2SPacket(
                this.pos, this.pendingYaw, this.pendingPitch, this.pendingSpeed,
                this.pendingMinSpeedEnabled, this.pendingMinSpeed, this.pendingDisableAirResistance));
    }
}
