package com.torvirex.parry;

/**
 * Parry configuration constants.
 *
 * HOW PARRY WORKS (bidirectional):
 *   - Entity A hits entity B at tick T
 *   - Parry window = PARRY_WINDOW_TICKS (8 ticks = 0.4 seconds)
 *   - If entity B hits entity A within that window → A PARRIES B
 *   - Result: B gets SLOWNESS II + WEAKNESS I for STUN_DURATION ticks, B's hit deals no damage
 *
 * No looting or takeover — the loser always takes the stun regardless of weapon.
 */
public final class ParryConfig {

    /**
     * Constants only, never instantiated. Tick values assume the standard 20 ticks per second, so
     * 8 ticks is 0.4 s and 60 ticks is 3 s.
     */
    private ParryConfig() {}

    /** Ticks within which a counter-hit is valid (8 ticks = 0.4 seconds). */
    public static final int PARRY_WINDOW_TICKS = 8;

    /** Duration of Slowness II + Weakness I applied to the parry loser (3 seconds). */
    public static final int STUN_DURATION = 60;

    /** Horizontal knockback strength dealt to the parry loser. */
    public static final double KNOCKBACK_STRENGTH = 1.8;

    /** Vertical knockback (small lift) dealt to the parry loser. */
    public static final double KNOCKBACK_VERTICAL = 0.6;

    /**
     * Entity tag applied to a player's character to disable parry.
     * Fully persists across server restarts (stored in player NBT).
     */
    public static final String PARRY_DISABLED_TAG = "parry_disabled";

    /**
     * Also the SLF4J logger name. Several user-facing texts repeat the window and stun values
     * literally, so changing a constant here does not update them.
     */
    public static final String MOD_ID = "torvirex_parry";
}
