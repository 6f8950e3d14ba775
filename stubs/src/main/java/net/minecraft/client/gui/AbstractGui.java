// Stand-in (skeleton) for net.minecraft.client.gui.AbstractGui, which the mod calls; members are added from its calls.
package net.minecraft.client.gui;

public class AbstractGui {
}
