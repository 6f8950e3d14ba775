/*
 * Lets the user pick a start height, an end height and a speed for one piston panel entity, then
 * sends them to the server once. The constructor clamps the incoming values into the pending
 * fields. The layout override builds three slider widgets that read those fields through suppliers
 * and write them back through clamping consumers, with a reset button on each row. The apply
 * button and each of the two overridden hooks at the end call sendSettings, and its settingsSent
 * flag lets only the first call send a SetPistonPanelRangeC2SPacket.
 */
package org.caldavo.apertureprops.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.text.TranslationTextComponent;

import org.caldavo.apertureprops.entity.PistonPanelEntity;
import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SetPistonPanelRangeC2SPacket;

public class PistonPanelControlScreen extends Screen {
    private static final int SLIDER_WIDTH = 164;
    private static final int RESET_WIDTH = 40;
    /**
     * Id of the target panel entity; this screen only copies it into the packet and never looks
     * the entity up.
     */
    private final int panelEntityId;
    /**
     * Pending values that the sliders edit and that are sent at the end. They stay clamped because
     * the constructor and every slider consumer pass them through the entity's clamp methods.
     */
    private int pendingStartHeight;
    private int pendingEndHeight;
    private double pendingSpeed;
    /**
     * Row positions recorded during layout, so the render override can place labels against the
     * same rows.
     */
    private int startHeightY;
    private int endHeightY;
    private int speedY;
    /**
     * Set by the first sendSettings call, so every later call sends nothing.
     */
    private boolean settingsSent;

    private PistonPanelRangeSliderWidget startHeightSlider;
    private PistonPanelRangeSliderWidget endHeightSlider;
    private PistonPanelSpeedSliderWidget speedSlider;

    public PistonPanelControlScreen(int panelEntityId, int startHeight, int endHeight, double speed) {
        super(new TranslationTextComponent("gui.apertureprops.piston_panel.title"));
        this.panelEntityId = panelEntityId;
        this.pendingStartHeight = PistonPanelEntity.clampHeight(startHeight);
        this.pendingEndHeight = PistonPanelEntity.clampHeight(endHeight);
        this.pendingSpeed = PistonPanelEntity.clampSpeed(speed);
    }

    public static void open(int panelEntityId, int startHeight, int endHeight, double speed) {
        Minecraft.func_71410_x().func_147108_a(
                new PistonPanelControlScreen(panelEntityId, startHeight, endHeight, speed));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        // Sliders start at cx - 100 and reset buttons at cx + 68, so a 40-wide reset button ends
        // the row at cx + 108. Rows are 52 apart: for field_230709_l_ 240 they sit at y 54, 106
        // and 158, with apply at 198.
        int cx = this.field_230708_k_ / 2;
        int sliderX = cx - 100;
        int resetX = sliderX + SLIDER_WIDTH + 4;
        int lowerY = this.field_230709_l_ / 2 - 66;
        int upperY = this.field_230709_l_ / 2 - 14;
        this.speedY = this.field_230709_l_ / 2 + 38;
        this.startHeightY = lowerY;
        this.endHeightY = upperY;

        // Sliders are built from the pending fields, so rebuilding the widgets keeps the chosen
        // values instead of going back to the constructor arguments.
        this.startHeightSlider = new PistonPanelRangeSliderWidget(
                sliderX, lowerY, SLIDER_WIDTH, 20,
                () -> this.pendingStartHeight,
                v -> this.pendingStartHeight = PistonPanelEntity.clampHeight(v));
        this.func_230480_a_(this.startHeightSlider);
        // Reset calls setHeightValue, so the pending field, the knob position and the label all
        // change together; start resets to 0 and end to 8.
        this.func_230480_a_(new Button(resetX, lowerY, RESET_WIDTH, 20,
                new TranslationTextComponent("gui.apertureprops.piston_panel.reset"),
                button -> this.startHeightSlider.setHeightValue(0)));

        this.endHeightSlider = new PistonPanelRangeSliderWidget(
                sliderX, upperY, SLIDER_WIDTH, 20,
                () -> this.pendingEndHeight,
                v -> this.pendingEndHeight = PistonPanelEntity.clampHeight(v));
        this.func_230480_a_(this.endHeightSlider);
        this.func_230480_a_(new Button(resetX, upperY, RESET_WIDTH, 20,
                new TranslationTextComponent("gui.apertureprops.piston_panel.reset"),
                button -> this.endHeightSlider.setHeightValue(8)));

        this.speedSlider = new PistonPanelSpeedSliderWidget(
                sliderX, this.speedY, SLIDER_WIDTH, 20,
                () -> this.pendingSpeed,
                v -> this.pendingSpeed = PistonPanelEntity.clampSpeed(v));
        this.func_230480_a_(this.speedSlider);
        this.func_230480_a_(new Button(resetX, this.speedY, RESET_WIDTH, 20,
                new TranslationTextComponent("gui.apertureprops.piston_panel.reset"),
                button -> this.speedSlider.setSpeedValue(1.0)));

        // Apply sends first and then calls the overridden hook below, which finds settingsSent
        // already set and sends no second packet.
        this.func_230480_a_(new Button((this.field_230708_k_ - 100) / 2, this.field_230709_l_ / 2 + 78, 100, 20,
                new TranslationTextComponent("gui.apertureprops.piston_panel.apply"), button -> {
                    this.sendSettings();
                    this.func_231175_as__();
                }));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // The title is drawn 28 above the start row and each label 12 above its row; super runs
        // last, so the widgets are drawn after the text.
        this.func_230446_a_(matrixStack);
        int cx = this.field_230708_k_ / 2;
        func_238471_a_(matrixStack, this.field_230712_o_, this.field_230704_d_.getString(), cx,
                this.startHeightY - 28, 0xFFFFFF);
        this.field_230712_o_.func_238421_b_(matrixStack,
                I18n.func_135052_a("gui.apertureprops.piston_panel.start_height"),
                cx - 100, this.startHeightY - 12, 0xFFFFFF);
        this.field_230712_o_.func_238421_b_(matrixStack,
                I18n.func_135052_a("gui.apertureprops.piston_panel.end_height"),
                cx - 100, this.endHeightY - 12, 0xFFFFFF);
        this.field_230712_o_.func_238421_b_(matrixStack,
                I18n.func_135052_a("gui.apertureprops.piston_panel.speed"),
                cx - 100, this.speedY - 12, 0xFFFFFF);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        // Sending before delegating means this hook delivers the current pending values even when
        // apply was never pressed.
        this.sendSettings();
        super.func_231175_as__();
    }

    @Override
    public void func_231164_f_() {
        this.sendSettings();
        super.func_231164_f_();
    }

    private void sendSettings() {
        if (this.settingsSent) {
            return;
        }
        this.settingsSent = true;
        ModNetwork.CHANNEL.sendToServer(new SetPistonPanelRangeC2SPacket(
                this.panelEntityId, this.pendingStartHeight, this.pendingEndHeight, this.pendingSpeed));
    }
}
