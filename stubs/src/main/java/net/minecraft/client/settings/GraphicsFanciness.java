// Stand-in (skeleton) for net.minecraft.client.settings.GraphicsFanciness, which the mod calls; members are added from its calls.
package net.minecraft.client.settings;

public class GraphicsFanciness {
}
