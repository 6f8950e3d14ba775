/*
 * Edits one heavy duty platform's speed in blocks per tick and sends it to the server once as a
 * SetHeavyDutySpeedC2SPacket. The constructor clamps the pending value, and so does the slider's
 * consumer. A reset button restores 0.15. Apply and the two overridden hooks at the end all call
 * sendSettings, where the settingsSent flag suppresses every call after the first.
 */
package org.caldavo.apertureprops.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.text.TranslationTextComponent;

import org.caldavo.apertureprops.entity.HeavyDutyPlatformEntity;
import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SetHeavyDutySpeedC2SPacket;

public class ScaffoldControlScreen extends Screen {
    private static final int SLIDER_WIDTH = 164;
    private static final int RESET_WIDTH = 40;
    private final int scaffoldEntityId;
    /**
     * The only value that is sent; every writer keeps it inside the entity's clampBlocksPerTick
     * range.
     */
    private double pendingBlocksPerTick;
    private int rowY;
    private boolean settingsSent;

    private ScaffoldSpeedSliderWidget speedSlider;

    public ScaffoldControlScreen(int scaffoldEntityId, double blocksPerTick) {
        super(new TranslationTextComponent("gui.apertureprops.scaffold.title"));
        this.scaffoldEntityId = scaffoldEntityId;
        this.pendingBlocksPerTick = HeavyDutyPlatformEntity.clampBlocksPerTick(blocksPerTick);
    }

    public static void open(int scaffoldEntityId, double blocksPerTick) {
        Minecraft.func_71410_x().func_147108_a(
                new ScaffoldControlScreen(scaffoldEntityId, blocksPerTick));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        int cx = this.field_230708_k_ / 2;
        int sliderX = cx - 100;
        int resetX = sliderX + SLIDER_WIDTH + 4;
        // A single row 20 above the middle: the title sits at rowY - 40, the label at rowY - 14
        // and apply at rowY + 40; the reset button starts at cx + 68.
        this.rowY = this.field_230709_l_ / 2 - 20;

        this.speedSlider = new ScaffoldSpeedSliderWidget(
                sliderX, this.rowY, SLIDER_WIDTH, 20,
                () -> this.pendingBlocksPerTick,
                value -> this.pendingBlocksPerTick = HeavyDutyPlatformEntity.clampBlocksPerTick(value));
        this.func_230480_a_(this.speedSlider);

        this.func_230480_a_(new Button(resetX, this.rowY, RESET_WIDTH, 20,
                new TranslationTextComponent("gui.apertureprops.scaffold.reset"),
                button -> this.speedSlider.setBlocksPerTickValue(0.15)));

        // Apply sends and then calls the overridden hook below, whose send is skipped because
        // settingsSent is already true.
        this.func_230480_a_(new Button((this.field_230708_k_ - 100) / 2, this.rowY + 40, 100, 20,
                new TranslationTextComponent("gui.apertureprops.scaffold.apply"), button -> {
                    this.sendSettings();
                    this.func_231175_as__();
                }));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        int cx = this.field_230708_k_ / 2;
        func_238471_a_(matrixStack, this.field_230712_o_, this.field_230704_d_.getString(), cx,
                this.rowY - 40, 0xFFFFFF);
        this.field_230712_o_.func_238421_b_(matrixStack,
                I18n.func_135052_a("gui.apertureprops.scaffold.speed"),
                cx - 100, this.rowY - 14, 0xFFFFFF);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        // Both hooks send before delegating, so leaving without apply still sends the current
        // value.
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
        ModNetwork.CHANNEL.sendToServer(new SetHeavyDutySpeedC2SPacket(
                this.scaffoldEntityId, this.pendingBlocksPerTick));
    }
}
