// Stand-in (skeleton) for net.minecraftforge.fml.common.ObfuscationReflectionHelper, which the mod calls; members are added from its calls.
package net.minecraftforge.fml.common;

public class ObfuscationReflectionHelper {
}
