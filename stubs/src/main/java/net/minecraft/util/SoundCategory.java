// Stand-in (skeleton) for net.minecraft.util.SoundCategory, which the mod calls; members are added from its calls.
package net.minecraft.util;

public class SoundCategory {
}
