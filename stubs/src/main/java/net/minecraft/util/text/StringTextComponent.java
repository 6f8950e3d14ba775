// Stand-in for Minecraft 1.16.5's net.minecraft.util.text.StringTextComponent: the members the mod calls, written from its calls.
package net.minecraft.util.text;

/** A literal text. */
public class StringTextComponent extends TextComponent {
    /** EMPTY. */
    public static final ITextComponent field_240750_d_ = new StringTextComponent("");

    private final String text;

    public StringTextComponent(String text) {
        this.text = text;
    }

    @Override
    protected String contents() {
        return text;
    }
}
