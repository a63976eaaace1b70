package com.torvirex.parry;

import com.torvirex.parry.command.ParryCommands;
import com.torvirex.parry.event.ParryDamageHandler;
import com.torvirex.parry.event.ParryPlayerHandler;
import com.torvirex.parry.event.ParryTickHandler;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parry — Main entry point.
 *
 * Bidirectional parry: whoever hits FIRST wins. The second hitter gets stunned.
 * 0.4 second window. No looting — the loser always takes the stun.
 * No shield needed — any item or fists work.
 *
 * Commands:
 *   - /parry   — toggle parry on/off
 *   - /paritype — show stats
 *
 * Fabric-only — no experiments required.
 */
public final class ParryMod implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger(ParryConfig.MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[Parry] Initializing ExampleModWorks Parry v1.0.0 (Java Edition)");
        // Each call only attaches listeners to Fabric events. Nothing fires until the server runs,
        // so this order carries no dependency.
        ParryDamageHandler.register();
        ParryTickHandler.register();
        ParryPlayerHandler.register();
        ParryCommands.register();
        // The window and stun figures are fixed text. Keep them in step with ParryConfig by hand.
        LOGGER.info("[Parry] Ready! Parry window: 0.4s (8 ticks) | Stun: Slowness II + Weakness I (3s)");
    }
}
