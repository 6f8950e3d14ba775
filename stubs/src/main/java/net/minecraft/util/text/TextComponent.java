// Stand-in for Minecraft 1.16.5's net.minecraft.util.text.TextComponent: the base the mod's text stand-ins share, written from the mod's calls.
package net.minecraft.util.text;

/** A text with its own contents. Formatting is accepted but not kept: only the plain text (getString) is read. */
public abstract class TextComponent implements IFormattableTextComponent {
    /** The text of this component alone. */
    protected abstract String contents();

    @Override
    public String getString() {
        return contents();
    }

    @Override
    public IFormattableTextComponent func_240699_a_(TextFormatting formatting) {
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
