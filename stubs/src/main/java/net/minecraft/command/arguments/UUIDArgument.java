// Stand-in for Minecraft 1.16.5's net.minecraft.command.arguments.UUIDArgument: a UUID in its dashed hex form.
package net.minecraft.command.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.minecraft.command.CommandSource;

public class UUIDArgument implements ArgumentType<UUID> {

    /** func_239194_a_: the argument type */
    public static UUIDArgument func_239194_a_() {
        return new UUIDArgument();
    }

    /** func_239195_a_: the parsed UUID */
    public static UUID func_239195_a_(CommandContext<CommandSource> context, String name) {
        return context.getArgument(name, UUID.class);
    }

    @Override
    public UUID parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readWord();
        if (word.matches("[0-9a-fA-F]{1,8}-[0-9a-fA-F]{1,4}-[0-9a-fA-F]{1,4}-[0-9a-fA-F]{1,4}-[0-9a-fA-F]{1,12}")) {
            try {
                return UUID.fromString(word);
            } catch (IllegalArgumentException ignored) {
                // falls through to the error below
            }
        }
        throw new CommandSyntaxException("Invalid UUID '" + word + "'", reader.getString(), start);
    }
}
