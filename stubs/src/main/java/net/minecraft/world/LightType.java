// Stand-in for Minecraft 1.16.5's net.minecraft.world.LightType: sky or block light.
package net.minecraft.world;

public enum LightType {
    SKY,
    BLOCK
}
