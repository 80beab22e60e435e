// Stand-in for the brigadier API (not the real library): only what this mod calls.
package com.mojang.brigadier.exceptions;

/** A command line that does not parse, or a command that fails with a message. */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    /** A failure with no position in the input. */
    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    /** The message, then where in the line it happened: "...<--[HERE]". */
    @Override
    public String getMessage() {
        String m = super.getMessage();
        if (input == null || cursor < 0) return m;
        int c = Math.min(input.length(), cursor);
        return m + " at position " + c + ": " + (c > 10 ? "..." : "") + input.substring(Math.max(0, c - 10), c) + "<--[HERE]";
    }

    public int getCursor() { return cursor; }
}
