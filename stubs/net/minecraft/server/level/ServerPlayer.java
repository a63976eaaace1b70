// Stand-in for Minecraft (not served here): a connected player; messages print to standard output.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean actionBar) {
        System.out.println("[" + (actionBar ? "action bar " : "chat ") + getName() + "] " + message.getString());
    }
}
