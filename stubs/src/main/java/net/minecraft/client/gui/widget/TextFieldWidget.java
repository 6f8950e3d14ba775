// Stand-in for Minecraft 1.16.5's net.minecraft.client.gui.widget.TextFieldWidget: an editable line of text with a cursor, length limit, validator and responder; drawing is a no-op.
package net.minecraft.client.gui.widget;

import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.ITextComponent;

/**
 * An editable line of text: setting text, typing and deleting pass the validator and the length
 * limit, and each accepted change hands the new text to the responder.
 */
public class TextFieldWidget extends Widget {
    private String text = "";
    private int maxStringLength = 32;
    private int cursorCounter;
    private int cursorPosition;
    private boolean isEnabled = true;
    private int enabledColor = 14737632;
    private Predicate<String> validator = text -> true;
    @Nullable
    private Consumer<String> responder;

    /**
     * Unlike the game, which keeps the font to draw the text and place a clicked cursor, this stub
     * ignores it.
     */
    public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, ITextComponent title) {
        super(x, y, width, height, title);
    }

    /** Counts ticks for the cursor blink. */
    public void func_146178_a() {
        this.cursorCounter++;
    }

    public String func_146179_b() {
        return this.text;
    }

    /** Sets the text if the validator accepts it, cut to the maximum length. */
    public void func_146180_a(String text) {
        if (this.validator.test(text)) {
            this.text = text.length() > this.maxStringLength ? text.substring(0, this.maxStringLength) : text;
            this.cursorPosition = this.text.length();
            onTextChanged();
        }
    }

    public void func_212954_a(Consumer<String> responder) {
        this.responder = responder;
    }

    public void func_200675_a(Predicate<String> validator) {
        this.validator = validator;
    }

    public void func_146203_f(int length) {
        this.maxStringLength = length;
        if (this.text.length() > length) {
            this.text = this.text.substring(0, length);
            this.cursorPosition = Math.min(this.cursorPosition, length);
            onTextChanged();
        }
    }

    public void func_146193_g(int color) {
        this.enabledColor = color;
    }

    public void func_146195_b(boolean focused) {
        setFocusedState(focused);
    }

    public void func_146184_c(boolean enabled) {
        this.isEnabled = enabled;
    }

    public void func_146189_e(boolean visible) {
        this.field_230694_p_ = visible;
    }

    private boolean canWrite() {
        return this.field_230694_p_ && func_230999_j_() && this.isEnabled;
    }

    private void onTextChanged() {
        if (this.responder != null) {
            this.responder.accept(this.text);
        }
    }

    /** Puts the string at the cursor, as far as the length limit and the validator allow. */
    private void writeText(String inserted) {
        int room = this.maxStringLength - this.text.length();
        String cut = inserted.length() > room ? inserted.substring(0, Math.max(room, 0)) : inserted;
        String result = this.text.substring(0, this.cursorPosition) + cut + this.text.substring(this.cursorPosition);
        if (this.validator.test(result)) {
            this.text = result;
            this.cursorPosition += cut.length();
            onTextChanged();
        }
    }

    private void deleteFromCursor(int amount) {
        int from = Math.max(0, Math.min(this.cursorPosition, this.cursorPosition + amount));
        int to = Math.min(this.text.length(), Math.max(this.cursorPosition, this.cursorPosition + amount));
        if (from == to) {
            return;
        }
        String result = this.text.substring(0, from) + this.text.substring(to);
        if (this.validator.test(result)) {
            this.text = result;
            this.cursorPosition = from;
            onTextChanged();
        }
    }

    /** Backspace, delete, the arrows, home and end edit and move the cursor of a focused, enabled field. */
    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        if (!canWrite()) {
            return false;
        }
        // Unlike the game, modifiers are ignored, so Shift selection, Ctrl word moves and the Ctrl
        // clipboard keys are not handled.
        switch (keyCode) {
            case 259:
                deleteFromCursor(-1);
                return true;
            case 261:
                deleteFromCursor(1);
                return true;
            case 262:
                this.cursorPosition = Math.min(this.text.length(), this.cursorPosition + 1);
                return true;
            case 263:
                this.cursorPosition = Math.max(0, this.cursorPosition - 1);
                return true;
            case 268:
                this.cursorPosition = 0;
                return true;
            case 269:
                this.cursorPosition = this.text.length();
                return true;
            default:
                return false;
        }
    }

    /** Types a printable character into a focused, enabled field. */
    @Override
    public boolean func_231042_a_(char codePoint, int modifiers) {
        if (!canWrite() || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') {
            return false;
        }
        if (this.isEnabled) {
            writeText(Character.toString(codePoint));
        }
        return true;
    }

    /** A click focuses the field when inside it and unfocuses it when outside. */
    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (!this.field_230694_p_) {
            return false;
        }
        boolean inside = mouseX >= this.field_230690_l_ && mouseX < this.field_230690_l_ + this.field_230688_j_
                && mouseY >= this.field_230691_m_ && mouseY < this.field_230691_m_ + this.field_230689_k_;
        setFocusedState(inside);
        if (inside && button == 0) {
            // Unlike the game, which puts the cursor at the clicked character, this stub always
            // moves it to the end of the text.
            this.cursorPosition = this.text.length();
            return true;
        }
        return false;
    }
}
