// Stand-in for the brigadier API (not the real library): only what this mod calls.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/**
 * The command tree and its executor. A line is split on single spaces; at each node a child literal
 * matching the next word is taken if there is one, otherwise each argument child is tried in order
 * (backtracking on failure). Nodes the source may not use are invisible. The line must end on a node
 * with a command.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        return root.getChild(command.getLiteral());
    }

    /** Parses the line and runs its command; the command's result is returned. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandSyntaxException[] deepest = new CommandSyntaxException[1];
        Command<S> command = parse(root, reader, source, args, deepest);
        if (command == null) {
            if (deepest[0] != null) throw deepest[0];
            throw new CommandSyntaxException("Unknown or incomplete command", input, reader.getCursor());
        }
        return command.run(new CommandContext<>(source, args));
    }

    private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args, CommandSyntaxException[] deepest) {
        if (!reader.canRead()) {
            if (node.getCommand() == null) note(deepest, new CommandSyntaxException("Unknown or incomplete command", reader.getString(), reader.getCursor()));
            return node.getCommand();
        }
        int start = reader.getCursor();
        if (node != root) {
            if (reader.peek() != ' ') {
                note(deepest, new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader.getString(), start));
                return null;
            }
            reader.skip();
        }
        int afterSpace = reader.getCursor();
        String word = reader.readUnquotedString();
        reader.setCursor(afterSpace);
        CommandNode<S> literal = node.getChild(word);
        if (literal != null && literal.getType() == null && literal.canUse(source)) {
            reader.setCursor(afterSpace + word.length());
            Command<S> found = parse(literal, reader, source, args, deepest);
            if (found == null) reader.setCursor(start);
            return found;
        }
        note(deepest, new CommandSyntaxException("Unknown or incomplete command", reader.getString(), afterSpace));
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null || !child.canUse(source)) continue;
            reader.setCursor(afterSpace);
            try {
                Object value = child.getType().parse(reader);
                args.put(child.getName(), value);
                Command<S> found = parse(child, reader, source, args, deepest);
                if (found != null) return found;
                args.remove(child.getName());
            } catch (CommandSyntaxException e) {
                note(deepest, e);
            }
        }
        reader.setCursor(start);
        return null;
    }

    private static void note(CommandSyntaxException[] deepest, CommandSyntaxException e) {
        if (deepest[0] == null || e.getCursor() >= deepest[0].getCursor()) deepest[0] = e;
    }
}
