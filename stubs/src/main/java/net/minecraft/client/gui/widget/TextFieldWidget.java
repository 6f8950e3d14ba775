// Stand-in (skeleton) for net.minecraft.client.gui.widget.TextFieldWidget, which the mod calls; members are added from its calls.
package net.minecraft.client.gui.widget;

public class TextFieldWidget {
}
