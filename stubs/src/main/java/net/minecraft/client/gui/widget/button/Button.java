// Stand-in for Minecraft 1.16.5's net.minecraft.client.gui.widget.button.Button: a widget that runs its press handler when clicked.
package net.minecraft.client.gui.widget.button;

import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;

public class Button extends Widget {
    protected final IPressable pressedAction;

    public Button(int x, int y, int width, int height, ITextComponent title, IPressable pressedAction) {
        super(x, y, width, height, title);
        this.pressedAction = pressedAction;
    }

    public void onPress() {
        this.pressedAction.onPress(this);
    }

    @Override
    public void func_230982_a_(double mouseX, double mouseY) {
        onPress();
    }

    @FunctionalInterface
    public interface IPressable {
        void onPress(Button button);
    }
}
