/*
 * Lets the player edit an elevator screen's video source, scale mode, pixel-perfect flag and tile
 * size, and sends the result to the server. The constructor copies an ElevatorScreenSettings into
 * local fields. The buttons change only those fields and refresh their labels through
 * updateButtons. Nothing leaves the client until sendSettings runs, and it checks the text field's
 * source first; on failure it stores an error message that render draws in red and sends no
 * packet. Apply, Restart and Done differ only in the restart flag and in whether the screen closes
 * afterwards.
 */
package org.caldavo.apertureprops.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SetElevatorScreenConfigC2SPacket;
import org.caldavo.apertureprops.util.ElevatorScreenSettings;

public class ElevatorScreenConfigScreen extends Screen {
    private static final int PANEL_WIDTH = 260;
    private static final int BUTTON_WIDTH = 60;
    private static final int HALF_PANEL_BUTTON_WIDTH = 128;

    private final BlockPos rootPos;
    /**
     * Used only to fill the text field when func_231160_c_ builds it; sendSettings reads the live
     * value back from resourceField.
     */
    private final String initialVideoResource;

    /**
     * Pending values changed by the buttons; they stay local until sendSettings packs them into a
     * SetElevatorScreenConfigC2SPacket.
     */
    private ElevatorScreenSettings.ScaleMode scaleMode;
    private int tileWidthModules;
    private int tileHeightModules;
    private boolean pixelPerfect;
    /**
     * Empty means no error. Render draws it only when it is non-empty, and Done closes the screen
     * only while it is empty.
     */
    private String errorMessage = "";

    private TextFieldWidget resourceField;
    private Button scaleModeButton;
    private Button pixelPerfectButton;

    private Button tileWidthMinusButton;

    private Button tileWidthPlusButton;
    private Button tileHeightMinusButton;
    private Button tileHeightPlusButton;

    public ElevatorScreenConfigScreen(BlockPos rootPos, ElevatorScreenSettings settings) {
        super(new StringTextComponent("Elevator Screen"));
        this.rootPos = rootPos;
        this.initialVideoResource = settings.getVideoSource();
        this.scaleMode = settings.getScaleMode();
        this.tileWidthModules = settings.getTileWidthModules();
        this.tileHeightModules = settings.getTileHeightModules();
        this.pixelPerfect = settings.isPixelPerfect();
    }

    /**
     * Builds the screen from the given settings and makes it the current screen.
     */
    public static void open(BlockPos rootPos, ElevatorScreenSettings settings) {
        Minecraft.func_71410_x().func_147108_a(new ElevatorScreenConfigScreen(rootPos, settings));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        // The layout is centred: the panel spans PANEL_WIDTH around the middle column, and each
        // row is an offset from top. For a 240 px high window top is 120 - 86 = 34, so the field
        // sits at 58 and the action buttons at 174.
        int cx = this.field_230708_k_ / 2;
        int left = cx - PANEL_WIDTH / 2;
        int top = this.field_230709_l_ / 2 - 86;
        this.resourceField = new TextFieldWidget(this.field_230712_o_, left, top + 24, PANEL_WIDTH, 20, new StringTextComponent("Video Resource"));
        // Lets a source run to 1024 characters.
        this.resourceField.func_146203_f(1024);
        this.resourceField.func_146180_a(this.initialVideoResource);
        // The field goes into field_230705_e_ directly rather than through func_230480_a_, which
        // is why func_230430_a_ draws it itself.
        this.field_230705_e_.add(this.resourceField);
        // Keyboard focus starts on the field, so typing goes there at once.
        this.func_231035_a_(this.resourceField);
        // Two half-width buttons: 128 + 4 px gap + 128 fills the 260 px panel.
        this.scaleModeButton = this.func_230480_a_(new Button(left, top + 62, HALF_PANEL_BUTTON_WIDTH, 20, new StringTextComponent(scaleModeLabel()), button -> {
            this.scaleMode = this.scaleMode.next();
            this.updateButtons();
        }));
        this.pixelPerfectButton = this.func_230480_a_(new Button(left + HALF_PANEL_BUTTON_WIDTH + 4, top + 62, HALF_PANEL_BUTTON_WIDTH, 20, new StringTextComponent(pixelPerfectLabel()), button -> {
            this.pixelPerfect = !this.pixelPerfect;
            this.updateButtons();
        }));
        this.tileWidthMinusButton = this.func_230480_a_(new Button(left, top + 100, BUTTON_WIDTH, 20, new StringTextComponent("- Width"), button -> {
            // Each step goes through clampTileModules, so repeated clicks cannot push the count
            // outside the range ElevatorScreenSettings allows.
            this.tileWidthModules = ElevatorScreenSettings.clampTileModules(this.tileWidthModules - 1);
            this.updateButtons();
        }));
        this.tileWidthPlusButton = this.func_230480_a_(new Button(left + BUTTON_WIDTH + 4, top + 100, BUTTON_WIDTH, 20, new StringTextComponent("+ Width"), button -> {
            this.tileWidthModules = ElevatorScreenSettings.clampTileModules(this.tileWidthModules + 1);
            this.updateButtons();
        }));
        // The height buttons are right-aligned. With BUTTON_WIDTH 60 the minus button starts at
        // left + 136 and the plus button at left + 200, ending at the panel edge.
        this.tileHeightMinusButton = this.func_230480_a_(new Button(left + PANEL_WIDTH - BUTTON_WIDTH * 2 - 4, top + 100, BUTTON_WIDTH, 20, new StringTextComponent("- Height"), button -> {
            this.tileHeightModules = ElevatorScreenSettings.clampTileModules(this.tileHeightModules - 1);
            this.updateButtons();
        }));
        this.tileHeightPlusButton = this.func_230480_a_(new Button(left + PANEL_WIDTH - BUTTON_WIDTH, top + 100, BUTTON_WIDTH, 20, new StringTextComponent("+ Height"), button -> {
            this.tileHeightModules = ElevatorScreenSettings.clampTileModules(this.tileHeightModules + 1);
            this.updateButtons();
        }));
        // Apply and Restart send the same values; only the restart flag differs.
        this.func_230480_a_(new Button(left, top + 140, 78, 20, new StringTextComponent("Apply"), button -> this.sendSettings(false)));
        // cx - 39 centres the 78 px button.
        this.func_230480_a_(new Button(cx - 39, top + 140, 78, 20, new StringTextComponent("Restart"), button -> this.sendSettings(true)));
        this.func_230480_a_(new Button(left + PANEL_WIDTH - 78, top + 140, 78, 20, new StringTextComponent("Done"), button -> {
            // The settings are sent first, then the screen closes if they passed validation.
            this.sendSettings(false);
            if (this.errorMessage.isEmpty()) {
                this.func_231175_as__();
            }
        }));
        this.updateButtons();
    }

    @Override
    public void func_231023_e_() {
        super.func_231023_e_();
        // Ticks the text field along with the screen.
        this.resourceField.func_146178_a();
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(stack);
        int cx = this.field_230708_k_ / 2;
        int left = cx - PANEL_WIDTH / 2;
        int top = this.field_230709_l_ / 2 - 86;
        // Section labels sit 11 px above their rows (13, 51 and 89 against 24, 62 and 100). The
        // error line at 124 falls in the gap before the action row at 140.
        func_238471_a_(stack, this.field_230712_o_, this.field_230704_d_.getString(), cx, top, 0xFFFFFF);
        this.field_230712_o_.func_238421_b_(stack, "Video Resource", left, top + 13, 0xFFFFFF);
        this.field_230712_o_.func_238421_b_(stack, "Scale / Tiling", left, top + 51, 0xFFFFFF);
        // Height is shown as twice the module count and width as the raw count, so 3 wide and 2
        // high reads "Tile: 3x4 blocks".
        this.field_230712_o_.func_238421_b_(stack, "Tile: " + this.tileWidthModules + "x" + (this.tileHeightModules * 2) + " blocks", left, top + 89, 0xFFFFFF);
        if (!this.errorMessage.isEmpty()) {
            func_238471_a_(stack, this.field_230712_o_, this.errorMessage, cx, top + 124, 0xFF5555);
        }
        this.resourceField.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_231042_a_(char codePoint, int modifiers) {
        // Each typed character goes to the text field first; the screen's own handling runs only
        // when the field does not consume it.
        return this.resourceField.func_231042_a_(codePoint, modifiers) || super.func_231042_a_(codePoint, modifiers);
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Key presses follow the same order, so keys the field uses never reach the screen's
        // default handling.
        return this.resourceField.func_231046_a_(keyCode, scanCode, modifiers) || super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    /**
     * Rewrites every button label from the current fields. The four tile buttons get fixed text
     * because the tile count appears in the rendered line instead.
     */
    private void updateButtons() {
        this.scaleModeButton.func_238482_a_(new StringTextComponent(this.scaleModeLabel()));
        this.pixelPerfectButton.func_238482_a_(new StringTextComponent(this.pixelPerfectLabel()));
        this.tileWidthMinusButton.func_238482_a_(new StringTextComponent("- Width"));
        this.tileWidthPlusButton.func_238482_a_(new StringTextComponent("+ Width"));
        this.tileHeightMinusButton.func_238482_a_(new StringTextComponent("- Height"));
        this.tileHeightPlusButton.func_238482_a_(new StringTextComponent("+ Height"));
    }

    private String scaleModeLabel() {
        // Any mode other than TILE is labelled Stretch.
        return this.scaleMode == ElevatorScreenSettings.ScaleMode.TILE ? "Mode: Tile" : "Mode: Stretch";
    }

    private String pixelPerfectLabel() {
        return this.pixelPerfect ? "Pixel: On" : "Pixel: Off";
    }

    private void sendSettings(boolean restart) {
        try {
            // validateVideoSource reports a bad source by throwing IllegalArgumentException. Only
            // when it returns normally is the error cleared and the packet sent.
            ElevatorScreenSettings.validateVideoSource(this.resourceField.func_146179_b());
            this.errorMessage = "";
            ModNetwork.CHANNEL.sendToServer(new SetElevatorScreenConfigC2SPacket(
                    this.rootPos,
                    this.resourceField.func_146179_b(),
                    this.scaleMode,
                    this.tileWidthModules,
                    this.tileHeightModules,
                    this.pixelPerfect,
                    restart
            ));
        } catch (IllegalArgumentException e) {
            // The message is fixed text; the exception's own message is not shown.
            this.errorMessage = "Use namespace:videos/name.ext or an https:// URL";
        }
    }
}
