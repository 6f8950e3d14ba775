// Stand-in for Minecraft 1.16.5's net.minecraft.command.Commands: the literal/argument helpers the mod calls, and the server's dispatcher.
package net.minecraft.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.util.text.StringTextComponent;

public class Commands {

    private final CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();

    /** literal */
    public static LiteralArgumentBuilder<CommandSource> func_197057_a(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSource, T> func_197056_a(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSource> getDispatcher() {
        return dispatcher;
    }

    /**
     * Runs a typed command (a leading '/' is dropped). Syntax failures and exceptions thrown by the command go to
     * the source as error messages. Returns the command's result, or 0 when it failed.
     */
    public int handleCommand(CommandSource source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.func_197021_a(new StringTextComponent(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.func_197021_a(new StringTextComponent("Command '" + input + "' failed: " + e));
        }
        return 0;
    }
}
