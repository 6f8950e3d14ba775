// Stand-in (skeleton) for net.minecraft.client.gui.screen.Screen, which the mod calls; members are added from its calls.
package net.minecraft.client.gui.screen;

public class Screen {
}
