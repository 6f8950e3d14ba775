// Stand-in for brigadier's com.mojang.brigadier.CommandDispatcher: a small working parser and executor, written from the mod's register/execute use.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the command tree and runs typed commands. Words are separated by single spaces; literal children are
 * tried before argument children, and the parser backtracks, so the first path that consumes the whole input and
 * ends on a node with a command wins. When no path does, the failure that got furthest into the input is thrown.
 */
public class CommandDispatcher<S> {

    private final CommandNode<S> root = CommandNode.root();

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        return root.addChild(command.build());
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Failure failure = new Failure();
        Match<S> match = parseChildren(root, input, 0, source, new LinkedHashMap<>(), failure);
        if (match == null) {
            throw new CommandSyntaxException(failure.message, input, failure.cursor);
        }
        return match.node.getCommand().run(new CommandContext<>(source, input, match.arguments));
    }

    /** Tries every child of {@code node} visible to {@code source} on the word(s) starting at {@code start}. */
    private Match<S> parseChildren(CommandNode<S> node, String input, int start, S source,
                                   Map<String, Object> arguments, Failure failure) {
        int wordEnd = input.indexOf(' ', start);
        String word = input.substring(start, wordEnd < 0 ? input.length() : wordEnd);
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() && child.canUse(source) && child.getName().equals(word)) {
                Match<S> match = afterChild(child, input, start + word.length(), source, arguments, failure);
                if (match != null) return match;
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() || !child.canUse(source)) continue;
            StringReader reader = new StringReader(input, start);
            Object value;
            try {
                value = child.getType().parse(reader);
            } catch (CommandSyntaxException e) {
                failure.offer(e.getRawMessage(), e.getCursor() < 0 ? start : e.getCursor(), true);
                continue;
            }
            if (reader.canRead() && reader.peek() != ' ') {
                failure.offer("Incorrect argument for command", reader.getCursor(), false);
                continue;
            }
            Map<String, Object> withArgument = new LinkedHashMap<>(arguments);
            withArgument.put(child.getName(), value);
            Match<S> match = afterChild(child, input, reader.getCursor(), source, withArgument, failure);
            if (match != null) return match;
        }
        failure.offer(node.isRoot() ? "Unknown command" : "Incorrect argument for command", start, false);
        return null;
    }

    /** Called once {@code node} has consumed the input up to {@code end}. */
    private Match<S> afterChild(CommandNode<S> node, String input, int end, S source,
                                Map<String, Object> arguments, Failure failure) {
        if (end >= input.length()) {
            if (node.getCommand() != null) {
                return new Match<>(node, arguments);
            }
            failure.offer("Unknown or incomplete command", end, false);
            return null;
        }
        if (input.charAt(end) != ' ') {
            failure.offer("Incorrect argument for command", end, false);
            return null;
        }
        if (node.getChildren().isEmpty()) {
            failure.offer("Incorrect argument for command", end + 1, false);
            return null;
        }
        return parseChildren(node, input, end + 1, source, arguments, failure);
    }

    private record Match<S>(CommandNode<S> node, Map<String, Object> arguments) {
    }

    /** The furthest failure seen; at the same place, an argument's own message beats a generic one. */
    private static final class Failure {
        String message = "Unknown command";
        int cursor = -1;
        boolean specific;

        void offer(String message, int cursor, boolean specific) {
            if (cursor > this.cursor || cursor == this.cursor && specific && !this.specific) {
                this.message = message;
                this.cursor = cursor;
                this.specific = specific;
            }
        }
    }
}
