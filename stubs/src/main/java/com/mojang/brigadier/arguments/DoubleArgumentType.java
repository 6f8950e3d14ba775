// Stand-in for brigadier's com.mojang.brigadier.arguments.DoubleArgumentType: a double argument with bounds, written from the mod's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {

    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double value = readDecimal(reader, "a double");
        if (value < minimum || value > maximum) {
            throw new CommandSyntaxException("Double " + value + " is outside " + minimum + ".." + maximum,
                    reader.getString(), start);
        }
        return value;
    }

    /** Reads a plain decimal number ("3", "-1.5", ".25") up to the next space. */
    static double readDecimal(StringReader reader, String what) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readWord();
        // The whole space-delimited word must match and a leading '+' passes; brigadier's reader
        // takes only digits, '.' and '-', rejecting '+3' and leaving any trailing characters to
        // the dispatcher.
        if (!word.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
            throw new CommandSyntaxException("Expected " + what + ", found '" + word + "'", reader.getString(), start);
        }
        return Double.parseDouble(word);
    }
}
