/*
 * Hooks player join and leave. On join it queues a chat message that explains the parry rules and
 * both commands. On leave it removes every attack record where the player is either attacker or
 * target, so a rejoin never finds an open parry window. Neither the parry-disabled tag nor the
 * parry count is touched here: the tag is saved with the player, and ParryState's count entry
 * outlives the leave.
 */
package com.torvirex.parry.event;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sends a welcome message when players join.
 * The parry toggle is an entity tag — it survives restarts automatically,
 * so there is no in-memory set to restore.
 */
public final class ParryPlayerHandler {

    private ParryPlayerHandler() {}

    public static void register() {
        // Both listeners are registered once, from ParryMod's initialiser.
        ServerPlayerEvents.JOIN.register(ParryPlayerHandler::onPlayerJoin);
        ServerPlayerEvents.LEAVE.register(ParryPlayerHandler::onPlayerLeave);
    }

    private static void onPlayerJoin(ServerPlayer player) {
        // A level with no server gives null, and the guard then skips the welcome message rather
        // than failing.
        MinecraftServer server = player.level().getServer();
        if (server != null) {
            // The message is queued as a later server task instead of being sent from inside the
            // join callback itself.
            server.execute(() -> sendWelcomeMessage(player));
        }
    }

    private static void sendWelcomeMessage(ServerPlayer player) {
        try {
            // Every rule line is literal text; the "zero damage" claim matches onAllowDamage
            // returning false for the counter-hit.
            Component msg = Component.empty()
                .append(Component.literal("━━━ Parry ━━━\n")
                    .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                .append(Component.literal("by ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("ExampleModWorks")
                    .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                .append(Component.literal(" (All rights reserved)\n").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("Available exclusively on ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("CurseForge").withStyle(ChatFormatting.AQUA))
                .append(Component.literal(" and ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("Modrinth\n\n").withStyle(ChatFormatting.AQUA))
                .append(Component.literal("Whoever hits FIRST gets the parry!\n").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal("  - Hit an enemy, then it hits you → YOU parry (it gets stunned)\n").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("  - It hits you, then you hit it → IT parries (you get stunned)\n").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("  - Both attacks must land within 0.4 seconds\n").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("  - No shield needed — any item or fist works\n").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("  - The second hitter takes zero damage + gets stunned\n\n").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("Commands:\n").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal("  /parry").withStyle(ChatFormatting.WHITE))
                .append(Component.literal("    - Toggle parry on/off\n").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("  /paritype").withStyle(ChatFormatting.WHITE))
                .append(Component.literal(" - Show your parry stats\n\n").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("Works with all other mods. Fabric only — no experiments needed.")
                    .withStyle(ChatFormatting.GRAY));

            // Without the overlay flag this goes to chat, unlike the "PARRY!" notice, which passes
            // true and shows on the action bar.
            player.sendSystemMessage(msg);
        } catch (Exception e) {
            System.err.println("[Parry] welcome message error: " + e);
        }
    }

    /**
     * The UUID is matched against both sides of each key, so records of the player hitting others
     * and of others hitting the player are both removed.
     */
    private static void onPlayerLeave(ServerPlayer player) {
        // Parry toggle is an entity tag, so only the attack records need clearing
        ParryDamageHandler.onPlayerLeave(player.getUUID());
    }
}
