// Stand-in for Minecraft 1.16.5's net.minecraft.client.gui.screen.Screen: a screen with its size, font, buttons and children; opening inits it, events go to its children, Esc closes it; drawing is a no-op.
package net.minecraft.client.gui.screen;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;

public abstract class Screen extends AbstractGui implements IGuiEventListener {
    protected final ITextComponent field_230704_d_;
    protected final List<IGuiEventListener> field_230705_e_ = new ArrayList<>();
    @Nullable
    protected Minecraft field_230706_i_;
    public int field_230708_k_;
    public int field_230709_l_;
    protected final List<Widget> buttons = new ArrayList<>();
    protected FontRenderer field_230712_o_;
    @Nullable
    private IGuiEventListener focused;
    private boolean dragging;

    protected Screen(ITextComponent title) {
        this.field_230704_d_ = title;
    }

    public ITextComponent func_231171_q_() {
        return this.field_230704_d_;
    }

    /** The screen's child listeners, in order (the host's and tests' view, as the game hands events to them). */
    public List<IGuiEventListener> children() {
        return java.util.Collections.unmodifiableList(this.field_230705_e_);
    }

    /** Sets the screen up at this size: clears its widgets and runs init. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.field_230706_i_ = minecraft;
        this.field_230712_o_ = minecraft.field_71466_p;
        this.field_230708_k_ = width;
        this.field_230709_l_ = height;
        this.buttons.clear();
        this.field_230705_e_.clear();
        func_231035_a_(null);
        func_231160_c_();
    }

    protected void func_231160_c_() {
    }

    /** Called each client tick while the screen is open. */
    public void func_231023_e_() {
    }

    /** Called when another screen (or none) replaces this one. */
    public void func_231164_f_() {
    }

    /** Closes the screen. */
    public void func_231175_as__() {
        this.field_230706_i_.func_147108_a(null);
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    protected <T extends Widget> T func_230480_a_(T button) {
        this.buttons.add(button);
        return func_230481_d_(button);
    }

    protected <T extends IGuiEventListener> T func_230481_d_(T listener) {
        this.field_230705_e_.add(listener);
        return listener;
    }

    /** Draws the screen: its buttons draw (as no-ops). */
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        for (Widget button : this.buttons) {
            button.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        }
    }

    public void func_230446_a_(MatrixStack matrixStack) {
    }

    /** Whether a shift key is held; there is no keyboard here, so none is. */
    public static boolean func_231172_r_() {
        return false;
    }

    @Nullable
    public IGuiEventListener getFocused() {
        return this.focused;
    }

    public void func_231035_a_(@Nullable IGuiEventListener listener) {
        this.focused = listener;
    }

    /** The first child that takes the click becomes focused (and dragged, for the left button). */
    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        for (IGuiEventListener child : new ArrayList<>(this.field_230705_e_)) {
            if (child.func_231044_a_(mouseX, mouseY, button)) {
                func_231035_a_(child);
                if (button == 0) {
                    this.dragging = true;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean func_231048_c_(double mouseX, double mouseY, int button) {
        this.dragging = false;
        for (IGuiEventListener child : new ArrayList<>(this.field_230705_e_)) {
            if (child.isMouseOver(mouseX, mouseY)) {
                return child.func_231048_c_(mouseX, mouseY, button);
            }
        }
        return false;
    }

    @Override
    public boolean func_231045_a_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return this.focused != null && this.dragging && button == 0
                && this.focused.func_231045_a_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        for (IGuiEventListener child : new ArrayList<>(this.field_230705_e_)) {
            if (child.isMouseOver(mouseX, mouseY)) {
                return child.func_231043_a_(mouseX, mouseY, delta);
            }
        }
        return false;
    }

    /** Esc (256) closes the screen; other keys go to the focused child. */
    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            func_231175_as__();
            return true;
        }
        return this.focused != null && this.focused.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean func_231042_a_(char codePoint, int modifiers) {
        return this.focused != null && this.focused.func_231042_a_(codePoint, modifiers);
    }
}
