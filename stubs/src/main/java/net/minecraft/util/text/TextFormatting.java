// Stand-in (skeleton) for net.minecraft.util.text.TextFormatting, which the mod calls; members are added from its calls.
package net.minecraft.util.text;

public class TextFormatting {
}
