package com.torvirex.parry.event;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Server tick handler that periodically cleans up stale attack records.
 *
 * Since ParryDamageHandler uses deferred execution (server.execute) for
 * parry effects, we don't need any per-tick processing — the deferred
 * actions are already queued. This handler only runs the cleanup pass
 * every 100 ticks (5 seconds) to remove entries older than 20 ticks.
 */
public final class ParryTickHandler {

    private ParryTickHandler() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(ParryTickHandler::onEndTick);
    }

    private static void onEndTick(MinecraftServer server) {
        // Clean up stale attack tracker entries every 100 ticks (5 seconds)
        if (server.getTickCount() % 100 == 0) {
            // Runs when the tick count is a multiple of 100, every 5 s at 20 ticks per second. The
            // 20-tick cutoff itself lives in cleanupStaleAttacks.
            ParryDamageHandler.cleanupStaleAttacks(server.getTickCount());
        }
    }
}
