// Stand-in (skeleton) for net.minecraft.client.gui.widget.button.Button, which the mod calls; members are added from its calls.
package net.minecraft.client.gui.widget.button;

public class Button {
}
