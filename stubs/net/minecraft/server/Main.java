// Stand-in for the dedicated server's start (Minecraft with Fabric Loader, not served here): loads each mod
// through its fabric.mod.json, as Fabric does, then runs console lines from standard input.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class Main {
    private final MinecraftServer server;
    /** Every player seen, so one who rejoins is the same object with the same tags. */
    private final Map<String, ServerPlayer> players = new HashMap<>();
    /** Online players and mobs, by name. */
    private final Map<String, LivingEntity> entities = new HashMap<>();

    /** Loads the mods, then creates the server. Fabric's events are static: do this once a JVM. */
    public Main() throws IOException, ReflectiveOperationException {
        loadMods();
        server = new MinecraftServer();
    }

    public static void main(String[] args) throws Exception {
        Main console = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("stop"); ) {
            console.run(line);
        }
    }

    /** Calls onInitialize() on each "main" entrypoint of every fabric.mod.json on the classpath. */
    private static void loadMods() throws IOException, ReflectiveOperationException {
        Enumeration<URL> files = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("main")) continue;
            // Only string entries under main are loaded, each through its no-argument constructor.
            // Fabric also accepts object entries with an adapter and a value, and on a dedicated
            // server it also calls the server entrypoints; this stub reads neither.
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
                Class<?> type = Class.forName(entrypoint.getAsString());
                ((ModInitializer) type.getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }

    /** Runs one console line, then the tasks it queued. */
    public void run(String line) {
        String text = line.strip();
        String[] words = text.split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(words);
                case "leave" -> leave(player(words[1]));
                case "spawn" -> place(new LivingEntity(server.overworld(), words[1], UUID.randomUUID()), words);
                case "hit" -> {
                    LivingEntity attacker = entity(words[1]);
                    damage(entity(words[2]), attacker.damageSources().mobAttack(attacker));
                }
                case "shoot" -> damage(entity(words[2]),
                    new DamageSource(entity(words[1]), DamageTypeTags.IS_PROJECTILE));
                case "hurt" -> damage(entity(words[1]), new DamageSource(null));
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "as" -> command(player(words[1]), String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
                case "info" -> info(entity(words[1]));
                default -> command(null, text);
            }
        } catch (IndexOutOfBoundsException e) {
            System.out.println("Missing a word: " + text);
        } catch (NumberFormatException e) {
            System.out.println("Not a number in: " + text);
        } catch (IllegalArgumentException e) {
            System.out.println(e.getMessage());
        }
        server.runTasks();
    }

    private void join(String[] words) {
        String name = words[1];
        // The UUID is hashed from the bare name. An offline-mode Minecraft server hashes
        // "OfflinePlayer:" followed by the name, so these UUIDs differ from the real ones.
        UUID uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = players.computeIfAbsent(name, n -> new ServerPlayer(server.overworld(), n, uuid));
        place(player, words);
        ServerPlayerEvents.JOIN.invoker().accept(player);
    }

    private void leave(ServerPlayer player) {
        ServerPlayerEvents.LEAVE.invoker().accept(player);
        entities.remove(player.getName());
        System.out.println(player.getName() + " left");
    }

    /** Puts the entity in the world at the line's x and z, if given. */
    private void place(LivingEntity entity, String[] words) {
        if (words.length > 3) entity.setPos(Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
        entities.put(entity.getName(), entity);
        System.out.println(entity.getName() + " is at (" + entity.getX() + ", " + entity.getZ() + ")");
    }

    private void damage(LivingEntity victim, DamageSource source) {
        boolean landed = victim.hurt(source, 2);
        System.out.println(landed ? "Hit landed: " + victim.getName() + " has " + victim.getHealth() + " health"
            : "Hit on " + victim.getName() + " cancelled");
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        System.out.println("Tick " + server.getTickCount());
    }

    /** Runs a /command; a null player is the console. */
    private void command(ServerPlayer player, String command) {
        if (!command.startsWith("/")) throw new IllegalArgumentException("Unknown line: " + command);
        try {
            server.getCommands().execute(command.substring(1), new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            System.out.println("Command failed: " + e.getMessage());
        }
    }

    private void info(LivingEntity entity) {
        System.out.println(entity.getName() + ": health " + entity.getHealth()
            + ", pos (" + entity.getX() + ", " + entity.getY() + ", " + entity.getZ() + ")"
            + ", motion " + entity.getDeltaMovement() + ", tags " + entity.entityTags()
            + ", effects " + entity.getActiveEffects().stream()
                .map(e -> e.effect() + " amplifier " + e.amplifier() + " for " + e.duration() + " ticks").toList());
    }

    public LivingEntity entity(String name) {
        LivingEntity entity = entities.get(name);
        if (entity == null) throw new IllegalArgumentException("No one here is named " + name);
        return entity;
    }

    private ServerPlayer player(String name) {
        if (entity(name) instanceof ServerPlayer player) return player;
        throw new IllegalArgumentException(name + " is not a player");
    }
}
