/*
 * Callbacks the skin panel uses on its containing screen: adding widgets, reading its size for
 * centring and scissor math, removing entry widgets on rebuild, drawing background and title,
 * listing children for clicks, focusing, and closing.
 */
package org.caldavo.apertureprops.client.screen.skin;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.List;

import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.button.Button;

public interface ElevatorSkinPanelHost {
    void skinPanelAddWidget(Widget widget);

    void skinPanelAddButton(Button button);

    int skinHostWidth();

    int skinHostHeight();

    void skinPanelRemoveEntryWidgets();

    String skinHostTitleString();

    void skinPanelRenderBackground(MatrixStack stack);

    List<IGuiEventListener> skinPanelListChildren();

    void skinPanelSetFocused(IGuiEventListener listener);

    void skinPanelCloseScreen();
}
