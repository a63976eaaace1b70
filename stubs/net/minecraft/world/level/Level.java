// Stand-in for Minecraft (not served here): a world, run by a server; sounds print to standard output.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class Level {
    private final MinecraftServer server;

    public Level(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        System.out.printf("[sound] %s at (%.2f, %.2f, %.2f) volume %.1f pitch %.1f%n",
            sound.name(), x, y, z, volume, pitch);
    }
}
