// Stand-in for Minecraft 1.16.5's net.minecraft.util.text.IFormattableTextComponent: the members the mod calls, written from its calls.
package net.minecraft.util.text;

/** A text whose formatting can be changed. */
public interface IFormattableTextComponent extends ITextComponent {
    /** mergeStyle: adds a formatting (colour or style) and returns this. */
    IFormattableTextComponent func_240699_a_(TextFormatting formatting);
}
