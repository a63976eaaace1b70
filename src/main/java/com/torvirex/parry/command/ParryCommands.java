/*
 * Registers two player-only commands that take no arguments. One flips the per-player
 * parry-disabled tag and confirms the change with a click sound and a chat line. The other reports
 * the current status and the in-memory parry count. Each command first resolves the calling player
 * on the command path, then hands the real work to the server's execute queue, so ParryState is
 * read and written inside a server task. Each returns 1 at once, however that task later ends.
 */
package com.torvirex.parry.command;

import com.torvirex.parry.ParryState;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Registers and handles the two parry commands:
 *
 *   /parry   — toggle parry on or off (persists across restarts)
 *   /paritype — show your parry stats
 *
 * These are the ONLY commands in the mod.
 */
public final class ParryCommands {

    private ParryCommands() {}

    /**
     * Must be called once during mod initialisation, as ParryMod does, so the callback is in place
     * before the dispatcher is built.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register(ParryCommands::registerCommands);
    }

    /**
     * Neither literal has a requires clause, so any command source may run them; non-player
     * sources are turned away inside the handlers instead.
     */
    private static void registerCommands(
        CommandDispatcher<CommandSourceStack> dispatcher,
        CommandBuildContext buildContext,
        Commands.CommandSelection selection
    ) {
        dispatcher.register(Commands.literal("parry")
            .executes(ParryCommands::toggleParry));

        dispatcher.register(Commands.literal("paritype")
            .executes(ParryCommands::showStats));
    }

    // ────────────────────── /parry ──────────────────────

    private static int toggleParry(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        var source = ctx.getSource();
        // For a console or command-block source this throws CommandSyntaxException, which
        // Brigadier reports to the sender, so the queued lambda only ever gets a real player.
        var player = source.getPlayerOrException();

        // Any exception inside the queued task is caught and printed to stderr, so the sender sees
        // no error and the command has already returned success.
        player.level().getServer().execute(() -> {
            try {
                // The returned flag is the state after the flip: true means the tag was just
                // added, so the branch below describes the new state.
                boolean nowDisabled = ParryState.toggleParry(player);

                if (nowDisabled) {
                    // A pitch of 0.8 for disabling against 1.2 for enabling lets the player hear
                    // which way the toggle went.
                    player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 0.8f);
                    player.sendSystemMessage(Component.empty()
                        .append(Component.literal("Parry ").withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.BOLD))
                        .append(Component.literal("Disabled. ").withStyle(ChatFormatting.GRAY))
                        .append(Component.literal("Type /parry to re-enable.").withStyle(ChatFormatting.GRAY)));
                } else {
                    player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 1.2f);
                    player.sendSystemMessage(Component.empty()
                        .append(Component.literal("Parry ").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD))
                        .append(Component.literal("Enabled! ").withStyle(ChatFormatting.GREEN))
                        .append(Component.literal("Hit an enemy first, then it hits you (or vice versa) within 0.4s to parry.")
                            .withStyle(ChatFormatting.GRAY)));
                }
            } catch (Exception e) {
                System.err.println("[Parry] /parry toggle error: " + e);
            }
        });

        // This success count reaches Brigadier before the queued toggle has run.
        return 1;
    }

    // ────────────────────── /paritype ──────────────────────

    private static int showStats(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        var source = ctx.getSource();
        var player = source.getPlayerOrException();

        player.level().getServer().execute(() -> {
            try {
                // The count comes from ParryState's in-memory map, so after a server restart it
                // reads 0, while the status below, taken from the saved entity tag, carries over.
                int count = ParryState.getParryCount(player);
                boolean disabled = ParryState.isParryDisabled(player);
                Component status = disabled
                    ? Component.literal("Disabled").withStyle(ChatFormatting.RED)
                    : Component.literal("Enabled").withStyle(ChatFormatting.GREEN);

                // The window and stun figures here are literal text rather than values read from
                // ParryConfig, so they stay as written if those constants change.
                Component msg = Component.empty()
                    .append(Component.literal("Parry Stats\n").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                    .append(Component.literal("Status: ").withStyle(ChatFormatting.GRAY))
                    .append(status).append(Component.literal("\n"))
                    .append(Component.literal("Total parries: ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(String.valueOf(count)).withStyle(ChatFormatting.WHITE))
                    .append(Component.literal("\n"))
                    .append(Component.literal("Parry window: ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal("0.4 seconds (8 ticks)\n").withStyle(ChatFormatting.WHITE))
                    .append(Component.literal("How to parry: ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal("Whoever hits FIRST wins — second hitter gets stunned\n").withStyle(ChatFormatting.WHITE))
                    .append(Component.literal("Stun: ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal("Slowness II + Weakness I (3s)\n").withStyle(ChatFormatting.WHITE))
                    .append(Component.literal("Toggle: ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal("/parry").withStyle(ChatFormatting.WHITE));

                player.sendSystemMessage(msg);
            } catch (Exception e) {
                System.err.println("[Parry] /paritype error: " + e);
            }
        });

        return 1;
    }
}
