// Stand-in (skeleton) for net.minecraftforge.fml.config.ModConfig, which the mod calls; members are added from its calls.
package net.minecraftforge.fml.config;

public class ModConfig {
}
