// Stand-in for Minecraft 1.16.5's net.minecraft.client.GameSettings: the options the mod reads.
package net.minecraft.client;

import net.minecraft.client.settings.GraphicsFanciness;

public class GameSettings {
    public GraphicsFanciness field_238330_f_ = GraphicsFanciness.FANCY;
}
