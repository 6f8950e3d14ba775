// Stand-in (skeleton) for net.minecraftforge.fml.common.Mod, which the mod calls; members are added from its calls.
package net.minecraftforge.fml.common;

public @interface Mod {
}
