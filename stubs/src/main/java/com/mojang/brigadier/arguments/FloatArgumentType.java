// Stand-in for brigadier's com.mojang.brigadier.arguments.FloatArgumentType: a float argument with bounds, written from the mod's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {

    private final float minimum;
    private final float maximum;

    private FloatArgumentType(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Read through the same word reader as a double and then cast, so '+' is accepted here
        // too, unlike brigadier's float reader.
        float value = (float) DoubleArgumentType.readDecimal(reader, "a float");
        if (value < minimum || value > maximum) {
            throw new CommandSyntaxException("Float " + value + " is outside " + minimum + ".." + maximum,
                    reader.getString(), start);
        }
        return value;
    }
}
