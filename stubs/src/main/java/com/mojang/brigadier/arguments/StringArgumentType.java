// Stand-in for brigadier's com.mojang.brigadier.arguments.StringArgumentType: the single-word string argument the mod uses.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {

    private StringArgumentType() {
    }

    /** One word: everything up to the next space. */
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readWord();
        if (word.isEmpty()) {
            throw new CommandSyntaxException("Expected a word", reader.getString(), start);
        }
        return word;
    }
}
