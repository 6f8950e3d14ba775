// Stand-in for brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: a parse or command failure with its message and place.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message without the place in the input. */
    public String getRawMessage() {
        return rawMessage;
    }

    public String getInput() {
        return input;
    }

    /** Index in the input where the failure was found, or -1. */
    public int getCursor() {
        return cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        int at = Math.min(cursor, input.length());
        return rawMessage + " at position " + at + ": " + input.substring(0, at) + "<--" + input.substring(at);
    }
}
