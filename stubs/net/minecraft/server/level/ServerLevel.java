// Stand-in for Minecraft (not served here): the server's world; particles print to standard output.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server) {
        super(server);
    }

    public void sendParticles(String particle, double x, double y, double z, int count,
            double spreadX, double spreadY, double spreadZ, double speed) {
        System.out.printf("[particles] %d %s at (%.2f, %.2f, %.2f)%n", count, particle, x, y, z);
    }
}
