// Stand-in (skeleton) for net.minecraft.util.Util, which the mod calls; members are added from its calls.
package net.minecraft.util;

public class Util {
}
