// Stand-in (skeleton) for net.minecraft.potion.Effects, which the mod calls; members are added from its calls.
package net.minecraft.potion;

public class Effects {
}
