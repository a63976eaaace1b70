package com.torvirex.parry;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

/**
 * Per-player parry state.
 *
 * The disabled flag is stored as an entity tag, which Minecraft saves with
 * the player. This means:
 *   - Parry toggle survives relog and server restart
 *   - Toggle is per-player, not global
 *
 * The parry count is kept in memory only and is lost when the server stops.
 */
public final class ParryState {

    private ParryState() {}

    // ── Per-player parry count (in memory only) ──
    private static final Map<UUID, Integer> parryCount = new ConcurrentHashMap<>();

    // ── Parry toggle (entity tags — persists across restarts) ──

    public static boolean isParryDisabled(Player player) {
        // The tag lives on the player entity itself, so the flag is saved and restored along with
        // that player.
        return player.entityTags().contains(ParryConfig.PARRY_DISABLED_TAG);
    }

    public static void setParryDisabled(Player player, boolean disabled) {
        if (disabled) {
            player.addTag(ParryConfig.PARRY_DISABLED_TAG);
        } else {
            player.removeTag(ParryConfig.PARRY_DISABLED_TAG);
        }
    }

    /**
     * Returns the new state: true means parry is now disabled, not enabled.
     */
    public static boolean toggleParry(Player player) {
        boolean nowDisabled = !isParryDisabled(player);
        setParryDisabled(player, nowDisabled);
        return nowDisabled;
    }

    // ── Parry count ──

    public static int getParryCount(Player player) {
        // Players with no entry, or whose entry was cleared, read as 0.
        return parryCount.getOrDefault(player.getUUID(), 0);
    }

    public static void incrementParryCount(Player player) {
        // merge is atomic on ConcurrentHashMap, so concurrent increments are not lost. A first
        // parry stores 1.
        parryCount.merge(player.getUUID(), 1, Integer::sum);
    }

    public static void clearParryCount(Player player) {
        parryCount.remove(player.getUUID());
    }
}
