// Stand-in for Minecraft 1.16.5's net.minecraft.util.text.ITextComponent: the members the mod calls, written from its calls.
package net.minecraft.util.text;

/** A chat/UI text; getString gives its plain text. */
public interface ITextComponent {
    /** The plain text of this component and its siblings. */
    String getString();
}
