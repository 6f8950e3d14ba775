// Stand-in for Minecraft 1.16.5's net.minecraft.potion.Effects: the vanilla effect the mod removes, written from its calls.
package net.minecraft.potion;

public class Effects {
    /** The effect the mod's bottomless-hole handler removes when its fade ends (slow falling). */
    public static final Effect field_204839_B = new Effect("slow_falling");
}
