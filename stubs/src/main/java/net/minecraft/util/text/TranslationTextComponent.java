// Stand-in for Minecraft 1.16.5's net.minecraft.util.text.TranslationTextComponent: the members the mod calls, written from its calls.
package net.minecraft.util.text;

import java.util.Arrays;

import net.minecraft.client.resources.I18n;

/**
 * A text given by a translation key and arguments: the en_us translation (I18n) filled with the arguments (a text
 * argument by its own text), or the key itself when there is none, as the game shows.
 */
public class TranslationTextComponent extends TextComponent {
    private final String key;
    private final Object[] formatArgs;

    public TranslationTextComponent(String key, Object... formatArgs) {
        this.key = key;
        this.formatArgs = formatArgs;
    }

    public TranslationTextComponent(String key) {
        this(key, new Object[0]);
    }

    @Override
    protected String contents() {
        Object[] args = Arrays.stream(formatArgs).map(arg -> arg instanceof ITextComponent ? ((ITextComponent) arg).getString() : arg).toArray();
        return I18n.func_135052_a(key, args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(formatArgs) + "}";
    }
}
