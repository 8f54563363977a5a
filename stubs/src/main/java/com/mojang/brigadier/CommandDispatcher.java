// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: registers command trees and runs typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
                reader.skip();
            }
            int start = reader.getCursor();
            List<CommandSyntaxException> errors = new ArrayList<>();
            CommandNode<S> next = null;
            // The first usable child that parses wins, unlike Brigadier, which tries every
            // relevant child and keeps the best parse.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                try {
                    child.parse(reader, arguments);
                    if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    errors.add(e);
                    reader.setCursor(start);
                }
            }
            if (next == null) {
                if (node == root) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, start);
                if (errors.size() == 1) throw errors.get(0);
                throw new CommandSyntaxException("Incorrect argument for command", input, start);
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, input.length());
        // Redirects are never followed here; Brigadier follows them, so forms like execute ... run
        // reach their target node.
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }
}
