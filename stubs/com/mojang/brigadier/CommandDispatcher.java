// Stand-in for Brigadier (not served here): keeps literal commands by name and runs them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> commands = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command);
    }

    /** Runs the command named by the input's first word. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String name = input.strip().split("\\s+")[0];
        LiteralArgumentBuilder<S> command = commands.get(name);
        if (command == null || command.getCommand() == null) {
            throw new CommandSyntaxException("Unknown command: " + name);
        }
        return command.getCommand().run(new CommandContext<>(source));
    }
}
