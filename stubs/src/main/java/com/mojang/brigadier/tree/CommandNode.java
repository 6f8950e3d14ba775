// Stand-in for brigadier's command tree nodes (com.mojang.brigadier.tree): one node class for the root, literals and arguments.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {

    private final String name;
    private final boolean literal;
    private final ArgumentType<?> type;
    private Predicate<S> requirement;
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    private CommandNode(String name, boolean literal, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.literal = literal;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    public static <S> CommandNode<S> root() {
        return new CommandNode<>("", true, null, s -> true, null);
    }

    public static <S> CommandNode<S> literal(String name, Predicate<S> requirement, Command<S> command) {
        return new CommandNode<>(name, true, null, requirement, command);
    }

    public static <S> CommandNode<S> argument(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        return new CommandNode<>(name, false, type, requirement, command);
    }

    public String getName() {
        return name;
    }

    public boolean isRoot() {
        return name.isEmpty();
    }

    public boolean isLiteral() {
        return literal;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /** Adds {@code node}; a child of the same name is merged: the newer command and requirement win, children join. */
    public CommandNode<S> addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        // When one node is a literal and the other an argument, this stub replaces the old child
        // outright; brigadier merges by name alone.
        if (existing == null || existing.literal != node.literal) {
            children.put(node.name, node);
            return node;
        }
        if (node.command != null) existing.command = node.command;
        // Brigadier keeps the old requirement on a merge; this stub takes the new one.
        existing.requirement = node.requirement;
        for (CommandNode<S> child : node.children.values()) {
            existing.addChild(child);
        }
        return existing;
    }
}
