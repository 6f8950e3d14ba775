// Stand-in (skeleton) for net.minecraft.client.util.ITooltipFlag, which the mod calls; members are added from its calls.
package net.minecraft.client.util;

public class ITooltipFlag {
}
