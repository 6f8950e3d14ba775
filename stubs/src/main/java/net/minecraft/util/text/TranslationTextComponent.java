// Stand-in for Minecraft 1.16.5's net.minecraft.util.text.TranslationTextComponent: the members the mod calls, written from its calls.
package net.minecraft.util.text;

import java.util.Arrays;

/**
 * A text given by a translation key and arguments. No language files are loaded here, so its text is the key
 * itself, as the game shows for a key without a translation.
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
        return key;
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(formatArgs) + "}";
    }
}
