/*
 * Edits a portal placement helper's width and height and sends them once. The screen does not know
 * its target. open binds the callback to a packet that carries the helper's block position,
 * openForEntity binds it to one that carries an entity id, and sendSettings just hands the pending
 * pair to that callback. Two size sliders read and write the pending fields through clamping
 * lambdas, and one reset button serves both. Apply and each of the two overridden hooks at the end
 * all go through sendSettings, which sends only on its first call.
 */
package org.caldavo.apertureprops.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TranslationTextComponent;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SetPortalHelperSizeC2SPacket;
import org.caldavo.apertureprops.network.SetPortalHelperSizeEntityC2SPacket;
import org.caldavo.apertureprops.tile.PortalPlacementHelperTileEntity;

public class PortalPlacementHelperScreen extends Screen {
    private static final int SLIDER_WIDTH = 164;
    private static final int RESET_WIDTH = 40;
    private static final int ROW_SPACING = 30;

    /**
     * Takes width first, then height, as boxed Doubles because BiConsumer works on object types.
     */
    private final BiConsumer<Double, Double> sendToTarget;
    private double pendingWidth;
    private double pendingHeight;
    private int widthRowY;
    private int heightRowY;
    /**
     * The first sendSettings call sets it, and later calls return early.
     */
    private boolean settingsSent;

    private PortalHelperSizeSliderWidget widthSlider;
    private PortalHelperSizeSliderWidget heightSlider;

    public PortalPlacementHelperScreen(double width, double height,
            BiConsumer<Double, Double> sendToTarget) {
        super(new TranslationTextComponent("gui.apertureprops.portal_helper.title"));
        this.sendToTarget = sendToTarget;
        this.pendingWidth = PortalPlacementHelperTileEntity.clampSize(width);
        this.pendingHeight = PortalPlacementHelperTileEntity.clampSize(height);
    }

    public static void open(BlockPos helperPos, double width, double height) {
        Minecraft.func_71410_x().func_147108_a(new PortalPlacementHelperScreen(width, height,
                (newWidth, newHeight) -> ModNetwork.CHANNEL.sendToServer(
                        new SetPortalHelperSizeC2SPacket(helperPos, newWidth, newHeight))));
    }

    public static void openForEntity(int entityId, double width, double height) {
        Minecraft.func_71410_x().func_147108_a(new PortalPlacementHelperScreen(width, height,
                (newWidth, newHeight) -> ModNetwork.CHANNEL.sendToServer(
                        new SetPortalHelperSizeEntityC2SPacket(entityId, newWidth, newHeight))));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        int cx = this.field_230708_k_ / 2;
        int sliderX = cx - 100;
        int resetX = sliderX + SLIDER_WIDTH + 4;
        // Rows are 30 apart around the middle: for field_230709_l_ 240, width sits at 85, height
        // at 115 and apply at 145.
        this.widthRowY = this.field_230709_l_ / 2 - 35;
        this.heightRowY = this.widthRowY + ROW_SPACING;

        this.widthSlider = new PortalHelperSizeSliderWidget(
                sliderX, this.widthRowY, SLIDER_WIDTH, 20,
                () -> this.pendingWidth,
                value -> this.pendingWidth = PortalPlacementHelperTileEntity.clampSize(value));
        this.func_230480_a_(this.widthSlider);

        this.heightSlider = new PortalHelperSizeSliderWidget(
                sliderX, this.heightRowY, SLIDER_WIDTH, 20,
                () -> this.pendingHeight,
                value -> this.pendingHeight = PortalPlacementHelperTileEntity.clampSize(value));
        this.func_230480_a_(this.heightSlider);

        // One reset button on the width row restores both dimensions to 3.0, which is knob
        // position 0.4, and updates the pending values, knobs and labels.
        this.func_230480_a_(new Button(resetX, this.widthRowY, RESET_WIDTH, 20,
                new TranslationTextComponent("gui.apertureprops.portal_helper.reset"),
                button -> {
                    this.widthSlider.setSizeValue(3.0D);
                    this.heightSlider.setSizeValue(3.0D);
                }));

        // Apply sends first and then calls the overridden hook below, which finds settingsSent
        // already set.
        this.func_230480_a_(new Button((this.field_230708_k_ - 100) / 2, this.heightRowY + ROW_SPACING, 100, 20,
                new TranslationTextComponent("gui.apertureprops.portal_helper.apply"), button -> {
                    this.sendSettings();
                    this.func_231175_as__();
                }));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // The title sits 40 above the width row and each label 14 above its row; super draws the
        // widgets last.
        this.func_230446_a_(matrixStack);
        int cx = this.field_230708_k_ / 2;
        func_238471_a_(matrixStack, this.field_230712_o_, this.field_230704_d_.getString(), cx,
                this.widthRowY - 40, 0xFFFFFF);
        this.field_230712_o_.func_238421_b_(matrixStack,
                I18n.func_135052_a("gui.apertureprops.portal_helper.width"),
                cx - 100, this.widthRowY - 14, 0xFFFFFF);
        this.field_230712_o_.func_238421_b_(matrixStack,
                I18n.func_135052_a("gui.apertureprops.portal_helper.height"),
                cx - 100, this.heightRowY - 14, 0xFFFFFF);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        // Sending before delegating to super means this hook delivers the pending sizes even
        // without apply.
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
        this.sendToTarget.accept(this.pendingWidth, this.pendingHeight);
    }
}
