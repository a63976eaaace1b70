/*
 * Exercises the parry rules end to end by feeding console lines to one shared server and checking
 * what it prints, its entities' health, effects and motion, and in one case a private map of the
 * damage handler. Tests set up players and mobs with join and spawn, make them hurt one another
 * with hit, shoot or hurt, move time on with tick, and run player commands through as. The run
 * helper captures standard output only for the lines it is given, and landed reads one hit's
 * outcome from that capture.
 */
package com.torvirex.parry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvirex.parry.event.ParryDamageHandler;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import net.minecraft.server.Main;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Drives the mod through the stand-in server, booted once as the start boots it. Each test uses
 * names of its own, since the server and its tick count go on across tests.
 */
class ParryModTest {

    private static Main server;
    /**
     * Counter behind fresh. It is never reset, so every name made in this JVM is distinct, for
     * example steve1 and then zombie2.
     */
    private static int serial;

    @BeforeAll
    static void boot() throws Exception {
        server = new Main();
    }

    /** Runs console lines and returns what they printed. */
    private static String run(String... lines) {
        // Standard output is redirected only while these lines run, and finally restores it, so a
        // throwing line cannot leave later tests printing into this buffer.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) server.run(line);
        } finally {
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static boolean landed(String attacker, String victim) {
        // A refused hit prints "Hit on ... cancelled", and an unknown victim prints a lookup
        // error. Either way this returns false.
        return run("hit " + attacker + " " + victim).contains("Hit landed: " + victim);
    }

    private static String fresh(String name) {
        return name + ++serial;
    }

    // ── The jobs ──

    @Test
    void playerWhoHitFirstParriesTheCounterHit() {
        String player = fresh("steve");
        String mob = fresh("zombie");
        String out = run("join " + player, "spawn " + mob + " 3 4", "hit " + player + " " + mob,
            "hit " + mob + " " + player);

        // 20 is the starting health, and a hit that landed would have taken 2.
        assertEquals(20, server.entity(player).getHealth());
        LivingEntity loser = server.entity(mob);
        // The list order is the order in which the effects were added, because the entity keeps
        // them by insertion. Amplifier 1 is level II.
        assertEquals(List.of(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1),
            new MobEffectInstance(MobEffects.WEAKNESS, 60, 0)), List.copyOf(loser.getActiveEffects()));
        // Away from the player at (0, 0): 1.8 along (3, 4) / 5, with the fixed lift.
        assertEquals(1.08, loser.getDeltaMovement().x, 1e-9);
        assertEquals(0.6, loser.getDeltaMovement().y);
        assertEquals(1.44, loser.getDeltaMovement().z, 1e-9);
        assertTrue(out.contains("[action bar " + player + "] PARRY! (1 total)"));
    }

    @Test
    void mobThatHitFirstParriesThePlayersHitBack() {
        String player = fresh("steve");
        String mob = fresh("zombie");
        run("join " + player, "spawn " + mob, "hit " + mob + " " + player);

        // The mob struck first here, so the player's hit is the one that gets parried.
        assertFalse(landed(player, mob));
        assertEquals(20, server.entity(mob).getHealth());
        assertTrue(server.entity(player).getActiveEffects()
            .contains(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1)));
    }

    @Test
    void parryTogglesTheTagAndNeedsAPlayer() {
        String player = fresh("alex");
        assertTrue(run("join " + player, "as " + player + " /parry")
            .contains("[chat " + player + "] Parry Disabled. Type /parry to re-enable."));
        assertTrue(server.entity(player).entityTags().contains(ParryConfig.PARRY_DISABLED_TAG));

        assertTrue(run("as " + player + " /parry").contains("[chat " + player + "] Parry Enabled! "));
        assertFalse(server.entity(player).entityTags().contains(ParryConfig.PARRY_DISABLED_TAG));

        // Without as, the line falls through to a console command whose source has no player, so
        // the player lookup throws and prints the failure.
        assertTrue(run("/parry").contains("Command failed: "));
    }

    @Test
    void paritypeShowsStatusAndCount() {
        String player = fresh("alex");
        String mob = fresh("zombie");
        run("join " + player, "spawn " + mob, "hit " + player + " " + mob, "hit " + mob + " " + player);

        assertTrue(run("as " + player + " /paritype").contains("Status: Enabled\nTotal parries: 1\n"));
        run("as " + player + " /parry");
        // The count stays at 1 after disabling, so the total keeps earlier parries.
        assertTrue(run("as " + player + " /paritype").contains("Status: Disabled\nTotal parries: 1\n"));
    }

    @Test
    void joinSendsTheWelcomeText() {
        String player = fresh("kai");
        assertTrue(run("join " + player)
            .contains("[chat " + player + "] ━━━ Parry ━━━\nby ExampleModWorks (All rights reserved)\n"));
    }

    @Test
    void leaveClearsThePlayersAttackRecords() {
        String player = fresh("kai");
        String mob = fresh("zombie");
        // Rejoining reuses the same player object, tags and all, so only the leave event can have
        // dropped the earlier hit's record.
        run("join " + player, "spawn " + mob, "hit " + player + " " + mob, "leave " + player, "join " + player);

        assertTrue(landed(mob, player));
    }

    @Test
    void everyHundredTicksStaleRecordsArePruned() throws ReflectiveOperationException {
        String player = fresh("kai");
        String mob = fresh("zombie");
        // Within 121 ticks comes a multiple of 100 at which this record is over 20 ticks old.
        run("join " + player, "spawn " + mob, "hit " + player + " " + mob, "tick 121");

        // The field is private and static, so it is read by reflection with a null target.
        var tracker = ParryDamageHandler.class.getDeclaredField("attackTracker");
        tracker.setAccessible(true);
        // Being static, the map also holds records from earlier tests. All of them are older than
        // this hit, so they must be gone too.
        assertTrue(((Map<?, ?>) tracker.get(null)).isEmpty());
    }

    // ── The rules they rest on ──

    @Test
    void theWindowIsEightTicksInclusive() {
        String player = fresh("steve");
        String near = fresh("zombie");
        String far = fresh("zombie");
        run("join " + player, "spawn " + near, "spawn " + far);

        // Each case uses its own mob, so the first hit's record cannot affect the second case.
        run("hit " + player + " " + near, "tick 8");
        assertFalse(landed(near, player));
        run("hit " + player + " " + far, "tick 9");
        assertTrue(landed(far, player));
    }

    @Test
    void projectileAndEnvironmentalDamageNeverParry() {
        String player = fresh("steve");
        String mob = fresh("skeleton");
        run("join " + player, "spawn " + mob, "hit " + player + " " + mob);

        // The arrow carries the projectile tag, and the hurt line's source has no entity. Both
        // land even though the player has just hit the skeleton.
        assertTrue(run("shoot " + mob + " " + player).contains("Hit landed: " + player));
        assertTrue(run("hurt " + player).contains("Hit landed: " + player));
    }

    @Test
    void aPlayerWithParryDisabledNeitherParriesNorIsParried() {
        String player = fresh("alex");
        String mob = fresh("zombie");
        run("join " + player, "as " + player + " /parry", "spawn " + mob, "hit " + player + " " + mob);

        assertTrue(landed(mob, player));
        // The mob struck within the window, yet the disabled player's hit back still lands.
        assertTrue(landed(player, mob));
    }

    @Test
    void mobAgainstMobNeverParries() {
        String first = fresh("zombie");
        String second = fresh("zombie");
        run("spawn " + first, "spawn " + second, "hit " + first + " " + second);

        // The second zombie answers a hit it has just taken, yet the hit lands.
        assertTrue(landed(second, first));
    }
}
