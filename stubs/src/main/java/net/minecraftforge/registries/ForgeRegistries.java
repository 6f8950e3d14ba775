// Stand-in (skeleton) for net.minecraftforge.registries.ForgeRegistries, which the mod calls; members are added from its calls.
package net.minecraftforge.registries;

public class ForgeRegistries {
}
