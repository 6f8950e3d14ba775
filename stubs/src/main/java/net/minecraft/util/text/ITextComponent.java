// Stand-in (skeleton) for net.minecraft.util.text.ITextComponent, which the mod calls; members are added from its calls.
package net.minecraft.util.text;

public class ITextComponent {
}
