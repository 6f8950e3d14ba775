// Stand-in for brigadier's com.mojang.brigadier.arguments.IntegerArgumentType: an int argument with bounds, written from the mod's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {

    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readWord();
        // Unlike brigadier, whose readInt takes only number characters and rejects a leading plus
        // sign, this stub reads the whole word and accepts "+5".
        if (!word.matches("[-+]?\\d+")) {
            throw new CommandSyntaxException("Expected an integer, found '" + word + "'", reader.getString(), start);
        }
        int value;
        try {
            value = Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Integer out of range: '" + word + "'", reader.getString(), start);
        }
        if (value < minimum || value > maximum) {
            throw new CommandSyntaxException("Integer " + value + " is outside " + minimum + ".." + maximum,
                    reader.getString(), start);
        }
        return value;
    }
}
