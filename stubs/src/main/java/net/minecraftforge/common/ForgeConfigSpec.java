// Stand-in (skeleton) for net.minecraftforge.common.ForgeConfigSpec, which the mod calls; members are added from its calls.
package net.minecraftforge.common;

public class ForgeConfigSpec {
}
