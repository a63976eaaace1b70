// Stand-in for Minecraft (not served here): builds commands for the server's dispatcher.
package net.minecraft.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class Commands {
    private Commands() {}

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    /** The kind of server that commands are registered for. */
    public enum CommandSelection { DEDICATED }
}
