package com.torvirex.parry.event;

import com.torvirex.parry.ParryConfig;
import com.torvirex.parry.ParryState;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Bidirectional parry handler with NO looting — the parry loser always
 * takes the stun, regardless of who has a better weapon.
 *
 * How parry works (whoever hits first wins):
 *
 *   PATH A: Victim hit the attacker earlier, attacker hits back within 0.4s → victim parries
 *   PATH B: Same check when the attacker is a player with parry enabled → victim parries, the player is stunned
 *
 * Uses ALLOW_DAMAGE to cancel the counter-hit, then performParry() applies stun +
 * knockback unconditionally (no looting check).
 *
 * Attacks from non-living sources (projectiles, environment) never trigger parry.
 *
 * Per-player parry toggle is persisted as an entity tag (survives restarts).
 */
public final class ParryDamageHandler {

    private ParryDamageHandler() {}

    /**
     * Tracks recent attack events for bidirectional parry.
     * Key: attacker UUID + target UUID as a record key.
     * Value: tick when the attack was traded.
     *
     * Stores BOTH directions (A→B and B→A) so we can detect any counter-hit.
     * Cleaned up every 100 ticks by ParryTickHandler.
     */
    private static final Map<AttackKey, Integer> attackTracker = new ConcurrentHashMap<>();

    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(ParryDamageHandler::onAllowDamage);
    }

    // ────────────────────── Main damage handler ──────────────────────

    /**
     * Called BEFORE damage is applied. Implements bidirectional parry:
     *
     * PATH A: victim is attacking a known attacker → attacker counter-hits → victim parries
     *         (victim's attack wins, cancel attacker's hit)
     * PATH B: same check when the attacker is a player with parry enabled → victim parries
     *         (victim's attack wins, cancel the player's hit)
     *
     * On any parry: the attacker gets stunned + knocked back. Damage is negated.
     */
    private static boolean onAllowDamage(LivingEntity victim, DamageSource source, float amount) {
        try {
            // Only trigger for attacks from other living entities
            boolean isMelee = !source.is(DamageTypeTags.IS_PROJECTILE)
                && source.getEntity() instanceof LivingEntity;
            // Projectile damage is excluded even when its owner is living. Environmental damage
            // has no causing entity, so it is excluded too.
            if (!isMelee) return true;

            // Repeats the living-entity test only to bind the attacker variable.
            if (!(source.getEntity() instanceof LivingEntity attacker)) return true;

            // Server-wide tick counter, so hits in different dimensions compare on one clock. It
            // is 0 without a server.
            int now = currentTick(victim);
            UUID attackerId = attacker.getUUID();
            UUID victimId = victim.getUUID();

            // Record this attack: attacker hit victim
            if (attacker instanceof Player || victim instanceof Player) {
                // Only pairs involving a player are stored, so mob-versus-mob fights never parry
                // and never grow the map. A repeat hit overwrites the tick, so the window counts
                // from the latest hit.
                attackTracker.put(new AttackKey(attackerId, victimId), now);
            }

            // ── PATH A: victim (player) hit first, attacker counter-hits ──
            if (victim instanceof Player victimPlayer
                && !ParryState.isParryDisabled(victimPlayer)) {
                // Looks up the reverse direction: did this victim hit the attacker earlier? The
                // record just stored is the forward direction, so a hit can never match itself.
                Integer attackTick = attackTracker.get(new AttackKey(victimId, attackerId));
                // The bound is inclusive. A counter-hit 0 to 8 ticks after the first hit parries,
                // while one 9 ticks later lands normally.
                if (attackTick != null && now - attackTick <= ParryConfig.PARRY_WINDOW_TICKS) {
                    // VICTIM PARRY — cancel the incoming hit, apply stun
                    attackTracker.remove(new AttackKey(victimId, attackerId));
                    // The record is removed first, so one first hit parries at most one
                    // counter-hit. Effects are queued so they apply after this damage event
                    // finishes.
                    deferAction(victim, () -> performParry(victim, attacker));
                    // Returning false cancels the hit entirely, so the counter-hitter deals no
                    // damage.
                    return false; // cancel the damage
                }
            }

            // ── PATH B: victim hit first, attacker (player) counter-hits ──
            if (attacker instanceof Player attackerPlayer
                && !ParryState.isParryDisabled(attackerPlayer)) {
                // Same key and window as path A. It can only match where path A did not, meaning
                // the victim is not a player or has parry disabled.
                Integer attackTick = attackTracker.get(new AttackKey(victimId, attackerId));
                if (attackTick != null && now - attackTick <= ParryConfig.PARRY_WINDOW_TICKS) {
                    // VICTIM PARRY — cancel the player's hit, stun the player
                    attackTracker.remove(new AttackKey(victimId, attackerId));
                    // performParry gets the same arguments as in path A, so the counter-hitter is
                    // stunned either way.
                    deferAction(attacker, () -> performParry(victim, attacker));
                    return false; // cancel the damage
                }
            }
        } catch (Exception e) {
            // Any exception falls through to the final return, so the damage is allowed.
            System.err.println("[Parry] ALLOW_DAMAGE handler error: " + e);
        }

        return true; // allow damage
    }

    /**
     * Executes the parry effects on the loser. No looting check — the loser
     * always takes the stun regardless of weapon.
     *
     * Called from a deferred server.execute() after the counter-hit has been cancelled.
     */
    private static void performParry(LivingEntity parrier, LivingEntity loser) {
        // The first parameter is the entity that parried: it gets the particles, sound and count.
        // The second is stunned and knocked back, and onAllowDamage passes the counter-hitter
        // there.
        try {
            // Stun the loser
            loser.addEffect(new MobEffectInstance(
                MobEffects.SLOWNESS, ParryConfig.STUN_DURATION, 1));
            // Amplifiers are zero-based, so the 1 above is Slowness II and this 0 is Weakness I.
            loser.addEffect(new MobEffectInstance(
                MobEffects.WEAKNESS, ParryConfig.STUN_DURATION, 0));

            // Knockback repels the loser
            parryKnockback(parrier, loser);

            // Particles at the parrier
            if (parrier.level() instanceof ServerLevel sl) {
                // Particles and sound are placed at the parrying entity, not the stunned one.
                sl.sendParticles(ParticleTypes.CRIT,
                    parrier.getX(), parrier.getY() + 1.0, parrier.getZ(),
                    10, 0.4, 0.6, 0.4, 0.1);
            }

            // Sound at the parrier
            if (parrier.level() instanceof ServerLevel sl) {
                sl.playSound(null, parrier.getX(), parrier.getY(), parrier.getZ(),
                    SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.0f, 1.4f);
            }

            // Parry count + action bar for the parrier
            if (parrier instanceof ServerPlayer parrierPlayer) {
                // Only a parrying player is counted. A parrying mob still applies the effects but
                // keeps no count.
                ParryState.incrementParryCount(parrierPlayer);
                int count = ParryState.getParryCount(parrierPlayer);
                Component msg = Component.empty()
                    .append(Component.literal("PARRY! ").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                    .append(Component.literal("(" + count + " total)").withStyle(ChatFormatting.GRAY));
                // true sends the message to the action bar instead of chat.
                parrierPlayer.sendSystemMessage(msg, true);
            }
        } catch (Exception e) {
            System.err.println("[Parry] performParry error: " + e);
        }
    }

    // ────────────────────── Knockback ──────────────────────

    /**
     * Applies horizontal knockback to the parry loser, repelling them from the parrier.
     */
    private static void parryKnockback(LivingEntity parrier, LivingEntity loser) {
        try {
            // Only the horizontal offset is used; height difference is ignored. knockback pushes
            // against the direction it is given, so the offset points from the loser to the parrier.
            double dx = parrier.getX() - loser.getX();
            double dz = parrier.getZ() - loser.getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // When both stand at the same x/z there is no direction, so a fixed +x direction
            // replaces the zero vector.
            if (dist < 0.0001) {
                dx = 1.0;
                dz = 0.0;
            }
            loser.knockback(ParryConfig.KNOCKBACK_STRENGTH, dx, dz,
                parrier.damageSources().mobAttack(parrier), 0.0f);
            Vec3 v = loser.getDeltaMovement();
            // Replaces whatever vertical speed knockback set with a fixed 0.6 lift, keeping the
            // horizontal part.
            loser.setDeltaMovement(v.x, ParryConfig.KNOCKBACK_VERTICAL, v.z);
        } catch (Exception e) {
            System.err.println("[Parry] knockback error: " + e);
        }
    }

    // ────────────────────── Helpers ──────────────────────

    /**
     * Defers an action to the next server tick.
     * This allows the ALLOW_DAMAGE event to complete before we apply effects.
     */
    private static void deferAction(LivingEntity entity, Runnable action) {
        MinecraftServer server = entity.level().getServer();
        if (server != null) {
            // Without a server the action is dropped, although the damage has already been
            // cancelled by then.
            server.execute(action);
        }
    }

    /** Current tick from the entity's level. */
    private static int currentTick(LivingEntity entity) {
        MinecraftServer server = entity.level().getServer();
        return server != null ? server.getTickCount() : 0;
    }

    // ────────────────────── Cleanup ──────────────────────

    /** Called every 100 ticks from ParryTickHandler to prune stale attack records. */
    public static void cleanupStaleAttacks(int currentTick) {
        try {
            // Drops records older than 20 ticks. A record past 8 ticks can no longer parry, so
            // this bounds memory and never removes a usable record. With the 100-tick schedule, a
            // record can linger about 120 ticks.
            attackTracker.entrySet().removeIf(entry ->
                currentTick - entry.getValue() > 20);
        } catch (Exception e) {
            System.err.println("[Parry] cleanup error: " + e);
        }
    }

    /** Remove all attack records for a player on logout. */
    public static void onPlayerLeave(UUID playerId) {
        try {
            // Matches the player as either attacker or target, so no record keyed on that UUID
            // remains.
            attackTracker.keySet().removeIf(key ->
                key.attacker().equals(playerId) || key.target().equals(playerId));
        } catch (Exception e) {
            System.err.println("[Parry] leave cleanup error: " + e);
        }
    }

    /**
     * Record equality compares both UUIDs in order, so A→B and B→A are distinct keys.
     */
    private record AttackKey(UUID attacker, UUID target) {}
}
