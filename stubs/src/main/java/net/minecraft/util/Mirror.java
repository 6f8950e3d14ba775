// Stand-in (skeleton) for net.minecraft.util.Mirror, which the mod calls; members are added from its calls.
package net.minecraft.util;

public class Mirror {
}
