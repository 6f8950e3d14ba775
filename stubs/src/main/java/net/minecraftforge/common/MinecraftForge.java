// Stand-in (skeleton) for net.minecraftforge.common.MinecraftForge, which the mod calls; members are added from its calls.
package net.minecraftforge.common;

public class MinecraftForge {
}
