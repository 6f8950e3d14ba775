/*
 * Lets a player edit one skybox tile entity's size, offset, texture and tint, and sends the result
 * to the server as a SkyboxUpdatePacket. The setup method fills text fields from the tile entity
 * and wires responders, so typing in the texture field refreshes a filterable dropdown of known
 * skybox names and shows or hides the colour controls. The hex colour field and the colour picker
 * are kept in step through two flags, so picker movement rewrites the hex text until the user
 * types in it. Saving reads every field back, and the closing path also tries a silent save, so
 * valid edits are applied even without pressing Apply.
 */
package org.caldavo.apertureprops.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import net.portalmod.common.sorted.portalgun.skins.ColorPickerWidget;
import net.portalmod.core.config.PortalModConfigManager;

import org.caldavo.apertureprops.client.render.SkyboxTextureLoader;
import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SkyboxUpdatePacket;
import org.caldavo.apertureprops.tile.SkyboxEditorTileEntity;

public class SkyboxEditorScreen extends Screen {
    private final SkyboxEditorTileEntity tileEntity;
    
    /**
     * Full skybox name list, filled once during setup; suggestions is rebuilt from it as the
     * texture text changes.
     */
    private final List<String> allSkyboxes = new ArrayList<>();
    private List<String> suggestions = new ArrayList<>();
    private static final int MAX_VISIBLE_SUGGESTIONS = 6;
    private static final int SUGGESTION_ITEM_HEIGHT = 12;
    /**
     * Index into suggestions of the first visible dropdown row, kept between 0 and size minus
     * MAX_VISIBLE_SUGGESTIONS by the scroll handler.
     */
    private int dropdownScrollOffset = 0;
    
    private TextFieldWidget widthField;
    private TextFieldWidget heightField;
    private TextFieldWidget depthField;
    private TextFieldWidget offsetXField;
    private TextFieldWidget offsetYField;
    private TextFieldWidget offsetZField;
    private TextFieldWidget textureField;
    private TextFieldWidget colorField;
    private ColorPickerWidget colorPicker;

    /**
     * Set only while syncColorFieldFromPicker writes the hex text, so the colour field's responder
     * can tell picker writes apart from typing.
     */
    private boolean updatingColorFieldFromPicker = false;
    /**
     * Once true, picker drags and ticks stop overwriting the hex text; only a click on the picker
     * clears it again.
     */
    private boolean colorFieldEdited = false;

    public static final float SV_PICKER_VAL_MIN = 0.0F;
    public static final float SV_PICKER_VAL_MAX = 1.0F;

    // Color picker size
    private static final int PICKER_WIDTH = 75;
    private static final int PICKER_HEIGHT = 57;

    public SkyboxEditorScreen(SkyboxEditorTileEntity tileEntity) {
        super(new StringTextComponent("Skybox Editor Configuration"));
        this.tileEntity = tileEntity;
    }

    public static void open(SkyboxEditorTileEntity te) {
        Minecraft.func_71410_x().func_147108_a(new SkyboxEditorScreen(te));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();

        // Every widget is placed relative to the screen centre and startY; the render method
        // repeats the same offsets for its labels, so both must change together.
        int centerX = this.field_230708_k_ / 2;
        int startY = 40;

        // Width field
        widthField = new TextFieldWidget(this.field_230712_o_, centerX - 100, startY, 60, 20, new StringTextComponent("Width"));
        widthField.func_146180_a(String.valueOf(tileEntity.getWidth()));
        this.func_230481_d_(widthField);

        // Height field
        heightField = new TextFieldWidget(this.field_230712_o_, centerX - 100, startY + 30, 60, 20, new StringTextComponent("Height"));
        heightField.func_146180_a(String.valueOf(tileEntity.getHeight()));
        this.func_230481_d_(heightField);

        // Depth field
        depthField = new TextFieldWidget(this.field_230712_o_, centerX - 100, startY + 60, 60, 20, new StringTextComponent("Depth"));
        depthField.func_146180_a(String.valueOf(tileEntity.getDepth()));
        this.func_230481_d_(depthField);

        // Offset X
        offsetXField = new TextFieldWidget(this.field_230712_o_, centerX + 40, startY, 60, 20, new StringTextComponent("Offset X"));
        offsetXField.func_146180_a(String.valueOf(tileEntity.getOffsetX()));
        this.func_230481_d_(offsetXField);

        // Offset Y
        offsetYField = new TextFieldWidget(this.field_230712_o_, centerX + 40, startY + 30, 60, 20, new StringTextComponent("Offset Y"));
        offsetYField.func_146180_a(String.valueOf(tileEntity.getOffsetY()));
        this.func_230481_d_(offsetYField);

        // Offset Z
        offsetZField = new TextFieldWidget(this.field_230712_o_, centerX + 40, startY + 60, 60, 20, new StringTextComponent("Offset Z"));
        offsetZField.func_146180_a(String.valueOf(tileEntity.getOffsetZ()));
        this.func_230481_d_(offsetZField);

        // Texture name field
        textureField = new TextFieldWidget(this.field_230712_o_, centerX - 100, startY + 100, 100, 20, new StringTextComponent("Texture Name"));
        textureField.func_146203_f(64);
        textureField.func_146180_a(tileEntity.getSkyboxName());
        loadSkyboxes();

        // Resetting the text colour undoes the red error colour set by a failed Apply as soon as
        // the name is edited.
        textureField.func_212954_a(s -> {
            textureField.func_146193_g(0xE0E0E0);
            updateSuggestions();
            updateColorControlsVisibility();
        });
        this.func_230481_d_(textureField);

        // Hex Color field for tintable skyboxes
        colorField = new TextFieldWidget(this.field_230712_o_, centerX + 10, startY + 100, 90, 20, new StringTextComponent("Hex Color"));
        colorField.func_146203_f(6);
        // The validator accepts zero to six hex digits, so the field can be empty; an empty field
        // later fails the hex parse in trySaveIfValid and the save is refused.
        colorField.func_200675_a(value -> value.matches("[0-9a-fA-F]{0,6}"));
        // Drops the alpha byte and zero-pads to six digits, e.g. 0xFF336699 gives "336699" and
        // 0x000000FF gives "0000FF".
        colorField.func_146180_a(String.format("%06X", (tileEntity.getColor() & 0x00FFFFFF)));
        colorField.func_212954_a(value -> {
            // Writing the text from the picker also triggers this responder, so the flag check
            // keeps those writes from counting as a user edit.
            if (!updatingColorFieldFromPicker) {
                colorFieldEdited = true;
                colorField.func_146193_g(0xE0E0E0);
            }
        });
        this.func_230481_d_(colorField);

        // Positioned below the texture row
        colorPicker = createColorPicker(centerX - PICKER_WIDTH / 2, startY + 135);

        // Called after both the texture and colour fields exist, since the texture responder can
        // fire before colorField is assigned and the null check in updateColorControlsVisibility
        // only skips that case.
        updateColorControlsVisibility();

        this.func_230480_a_(new Button(centerX - 50, startY + 205, 100, 20, new StringTextComponent("Apply"), button -> {
            saveAndClose();
        }));
    }

    private ColorPickerWidget createColorPicker(int x, int y) {
        // Temporarily set the config tint to match the current skybox color
        // so the picker initializes its cursor position correctly
        Integer previous = null;
        // The picker reads its starting colour from the shared SKIN_TINT config value, so the
        // skybox colour, forced to full alpha, is swapped in just for construction and the old
        // value is put back in finally.
        try {
            previous = PortalModConfigManager.SKIN_TINT.get();
            PortalModConfigManager.SKIN_TINT.set(0xFF000000 | (tileEntity.getColor() & 0x00FFFFFF));
            return new ColorPickerWidget(x, y, PICKER_WIDTH, PICKER_HEIGHT);
        } catch (Throwable t) {
            // Any failure is reported through Sentry and a picker is still built, so the screen
            // opens even if the config swap fails; if the initial read itself failed, previous is
            // null and nothing is restored.
            Sentry.captureException(t);
            return new ColorPickerWidget(x, y, PICKER_WIDTH, PICKER_HEIGHT);
        } finally {
            if (previous != null) {
                try {
                    PortalModConfigManager.SKIN_TINT.set(previous);
                } catch (Throwable ignored) {
                    // ignore
                }
            }
        }
    }

    private boolean isTintable() {
        // Case-insensitive and trimmed, so " Tintable " counts; the colour label, field and picker
        // all depend on this one test.
        return textureField != null && textureField.func_146179_b().trim().equalsIgnoreCase("tintable");
    }

    private void updateColorControlsVisibility() {
        if (colorField == null) {
            return;
        }

        boolean tintable = isTintable();
        colorField.func_146189_e(tintable);
        colorField.func_146184_c(tintable);

        // Dropping focus keeps keystrokes from going into a hidden hex field.
        if (!tintable) {
            colorField.func_146195_b(false);
        }
    }

    @Override
    public void func_231023_e_() {
        super.func_231023_e_();

        updateColorControlsVisibility();

        if (!isTintable() || colorPicker == null) {
            return;
        }

        // Keep the color field in sync with picker changes unless the user edited the text field directly
        if (!colorField.func_230999_j_() && !colorFieldEdited) {
            syncColorFieldFromPicker();
        }
    }

    private void syncColorFieldFromPicker() {
        if (colorPicker == null || colorField == null) {
            return;
        }
        updatingColorFieldFromPicker = true;
        try {
            colorField.func_146180_a(String.format("%06X", colorPicker.getTint().getRGBValue() & 0x00FFFFFF));
        } finally {
            updatingColorFieldFromPicker = false;
        }
    }

    private boolean saved = false;

    /**
     * All six numbers are parsed before anything else, so any non-integer field makes this return
     * false without red feedback; only an unknown texture name is marked in red, and only when
     * showErrorFeedback is true.
     */
    private boolean trySaveIfValid(boolean showErrorFeedback) {
        try {
            int w = Integer.parseInt(widthField.func_146179_b());
            int h = Integer.parseInt(heightField.func_146179_b());
            int d = Integer.parseInt(depthField.func_146179_b());
            int ox = Integer.parseInt(offsetXField.func_146179_b());
            int oy = Integer.parseInt(offsetYField.func_146179_b());
            int oz = Integer.parseInt(offsetZField.func_146179_b());
            // Lowercased here, so the equals("tintable") test below matches the case-insensitive
            // isTintable check.
            String tex = textureField.func_146179_b().trim().toLowerCase();

            if (!SkyboxTextureLoader.isSkyboxValid(tex)) {
                if (showErrorFeedback) {
                    textureField.func_146193_g(0xFF0000);
                }
                // Without error feedback, simply avoid applying but don't change colors
                return false;
            }

            // Non-tintable skyboxes are sent as white
            int col = 0xFFFFFF;
            if (tex.equals("tintable")) {
                // Parsed as base 16 from at most six digits, e.g. "FF8000" gives 0xFF8000; an
                // empty field throws and is caught below as a failed save.
                col = Integer.parseInt(colorField.func_146179_b(), 16);
            }

            // Size is clamped to 1..128, e.g. 200 becomes 128 and 0 or -5 becomes 1; offsets are
            // sent unclamped.
            w = Math.max(1, Math.min(128, w));
            h = Math.max(1, Math.min(128, h));
            d = Math.max(1, Math.min(128, d));

            ModNetwork.CHANNEL.sendToServer(new SkyboxUpdatePacket(
                    tileEntity.func_174877_v(),
                    w, h, d,
                    ox, oy, oz,
                    col,
                    tex
            ));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void saveAndClose() {
        if (trySaveIfValid(true)) {
            // saved is set before closing so the closing override does not send a second, silent
            // update.
            saved = true;
            this.func_231175_as__();
        }
    }

    @Override
    public void func_231175_as__() {
        // Closing without Apply still applies valid values, but gives no error colour when they
        // are invalid.
        if (!saved) {
            trySaveIfValid(false);
        }
        super.func_231175_as__();
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Labels are drawn before the superclass render and the text fields after it; the fields
        // are registered only as listeners, so they must be drawn here by hand.
        this.func_230446_a_(matrixStack);
        func_238472_a_(matrixStack, this.field_230712_o_, this.field_230704_d_, this.field_230708_k_ / 2, 15, 16777215);

        int centerX = this.field_230708_k_ / 2;
        int startY = 40;

        func_238476_c_(matrixStack, this.field_230712_o_, "Width:", centerX - 150, startY + 5, 10526880);
        func_238476_c_(matrixStack, this.field_230712_o_, "Height:", centerX - 150, startY + 35, 10526880);
        func_238476_c_(matrixStack, this.field_230712_o_, "Depth:", centerX - 150, startY + 65, 10526880);
        func_238476_c_(matrixStack, this.field_230712_o_, "Off X:", centerX - 10, startY + 5, 10526880);
        func_238476_c_(matrixStack, this.field_230712_o_, "Off Y:", centerX - 10, startY + 35, 10526880);
        func_238476_c_(matrixStack, this.field_230712_o_, "Off Z:", centerX - 10, startY + 65, 10526880);
        func_238476_c_(matrixStack, this.field_230712_o_, "Texture:", centerX - 150, startY + 105, 10526880);

        boolean isTintable = isTintable();

        if (isTintable) {
            func_238476_c_(matrixStack, this.field_230712_o_, "Color (#):", centerX + 10, startY + 90, 10526880);
        }

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        widthField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        heightField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        depthField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        offsetXField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        offsetYField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        offsetZField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        textureField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        if (isTintable) {
            colorField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        }

        if (isTintable && colorPicker != null) {
            func_238476_c_(matrixStack, this.field_230712_o_, "Tint:", centerX - 150, startY + 135, 10526880);
            colorPicker.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        }

        // Drawn last so the dropdown sits over the fields and picker below the texture row.
        renderSuggestions(matrixStack, mouseX, mouseY);
    }

    private void renderSuggestions(MatrixStack matrixStack, int mouseX, int mouseY) {
        // The dropdown only shows while the texture field has focus, so clicking elsewhere hides
        // it without clearing the list.
        if (suggestions.isEmpty() || !textureField.func_230999_j_()) return;

        int x = textureField.field_230690_l_;
        int y = textureField.field_230691_m_ + textureField.func_238483_d_();

        int width = textureField.func_230998_h_();
        int visibleCount = Math.min(MAX_VISIBLE_SUGGESTIONS, suggestions.size());
        // With ten suggestions, visibleCount is 6 and the backdrop is 6 × 12 = 72 pixels tall.
        int dropdownHeight = visibleCount * SUGGESTION_ITEM_HEIGHT;
        func_238467_a_(matrixStack, x, y, x + width, y + dropdownHeight, 0xCC000000);

        for (int i = 0; i < visibleCount; i++) {
            int idx = i + dropdownScrollOffset;
            if (idx >= suggestions.size()) break;

            func_238476_c_(matrixStack, this.field_230712_o_, suggestions.get(idx), x + 3, y + 2 + i * SUGGESTION_ITEM_HEIGHT, 0xFFFFFF);
        }

        // Arrows appear only when the list overflows: the up arrow once scrolled past the top, the
        // down arrow while rows remain below the window.
        if (suggestions.size() > MAX_VISIBLE_SUGGESTIONS) {
            if (dropdownScrollOffset > 0) {
                func_238476_c_(matrixStack, this.field_230712_o_, "▲", x + width - 10, y + 2, 0xA0A0A0);
            }
            if (dropdownScrollOffset + MAX_VISIBLE_SUGGESTIONS < suggestions.size()) {
                func_238476_c_(matrixStack, this.field_230712_o_, "▼", x + width - 10, y + dropdownHeight - SUGGESTION_ITEM_HEIGHT + 2, 0xA0A0A0);
            }
        }
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Suggestion rows are tested first, so a click on the dropdown picks a name even where it
        // overlaps the colour controls beneath it.
        if (!suggestions.isEmpty() && textureField.func_230999_j_()) {
            int x = textureField.field_230690_l_;
            int y = textureField.field_230691_m_ + textureField.func_238483_d_();

            int visibleCount = Math.min(MAX_VISIBLE_SUGGESTIONS, suggestions.size());

            for (int i = 0; i < visibleCount; i++) {
                int idx = i + dropdownScrollOffset;
                if (idx >= suggestions.size()) break;

                int sy = y + i * SUGGESTION_ITEM_HEIGHT;
                // Row bounds are inclusive at both ends, so a click on the shared edge of two rows
                // picks the upper one, which the loop reaches first.
                if (mouseX >= x && mouseX <= x + textureField.func_230998_h_() && mouseY >= sy && mouseY <= sy + SUGGESTION_ITEM_HEIGHT) {
                    textureField.func_146180_a(suggestions.get(idx));
                    // Clearing the list closes the dropdown; replacing the text also runs the
                    // texture responder, which rebuilds suggestions from the chosen name.
                    suggestions.clear();
                    dropdownScrollOffset = 0;
                    return true;
                }
            }
        }

        if (isTintable() && colorPicker != null && colorPicker.func_231044_a_(mouseX, mouseY, button)) {
            // Using the picker gives it control of the hex text again, undoing any earlier manual
            // edit.
            colorFieldEdited = false;
            colorField.func_146195_b(false); // Remove focus from hex field when picker is used
            syncColorFieldFromPicker();
            return true;
        }

        boolean result = super.func_231044_a_(mouseX, mouseY, button);

        // Runs after the superclass has handled the click, so clicking into an empty texture field
        // opens the full name list.
        if (textureField.func_230999_j_() && textureField.func_146179_b().trim().isEmpty()) {
            suggestions = new ArrayList<>(allSkyboxes);
            dropdownScrollOffset = 0;
        }

        return result;
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        if (!suggestions.isEmpty() && textureField.func_230999_j_()) {
            int x = textureField.field_230690_l_;
            int y = textureField.field_230691_m_ + textureField.func_238483_d_();
            int width = textureField.func_230998_h_();
            int visibleCount = Math.min(MAX_VISIBLE_SUGGESTIONS, suggestions.size());
            int dropdownHeight = visibleCount * SUGGESTION_ITEM_HEIGHT;
            if (mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + dropdownHeight) {
                int maxOffset = Math.max(0, suggestions.size() - MAX_VISIBLE_SUGGESTIONS);
                // Scrolling up (positive delta) lowers the offset and down raises it. With ten
                // names maxOffset is 4; at offset 0 a delta of -1 gives 1, and a delta of +1 gives
                // -1, clamped to 0.
                dropdownScrollOffset = Math.max(0, Math.min(maxOffset, dropdownScrollOffset - (int) Math.signum(delta)));
                return true;
            }
        }
        return super.func_231043_a_(mouseX, mouseY, delta);
    }

    @Override
    public boolean func_231048_c_(double mouseX, double mouseY, int button) {
        if (colorPicker != null) {
            // Passed to the picker wherever the release happens, so a drag that leaves the picker
            // still ends.
            colorPicker.mouseReleasedAnywhere(button);
        }
        return super.func_231048_c_(mouseX, mouseY, button);
    }

    @Override
    public void func_212927_b(double mouseX, double mouseY) {
        super.func_212927_b(mouseX, mouseY);
        if (colorPicker != null) {
            colorPicker.func_212927_b(mouseX, mouseY);
            if (isTintable() && !colorFieldEdited) {
                syncColorFieldFromPicker();
            }
        }
    }

    @Override
    public boolean func_231045_a_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (colorPicker != null) {
            // Any drag is passed to the picker as a mouse move, and the hex text follows it unless
            // the user has typed a colour.
            colorPicker.func_212927_b(mouseX, mouseY);
            if (isTintable() && !colorFieldEdited) {
                syncColorFieldFromPicker();
            }
        }
        return super.func_231045_a_(mouseX, mouseY, button, dragX, dragY);
    }

    private void loadSkyboxes() {
        allSkyboxes.clear();
        // Taken once per setup; skyboxes added later show up only after the screen is set up
        // again.
        allSkyboxes.addAll(SkyboxTextureLoader.listSkyboxes());
    }

    private void updateSuggestions() {
        String input = textureField.func_146179_b().trim().toLowerCase();
        // Every text change returns the dropdown to its top, since the old offset may be past the
        // end of the new list.
        dropdownScrollOffset = 0;
        if (input.isEmpty()) {
            suggestions = new ArrayList<>(allSkyboxes);
        } else {
            // Matching is a case-insensitive substring test, e.g. "Sky" keeps any name containing
            // "sky"; the list keeps the order of allSkyboxes.
            suggestions = allSkyboxes.stream()
                    .filter(s -> s.toLowerCase().contains(input))
                    .collect(Collectors.toList());
        }
    }
}
