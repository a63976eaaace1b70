// Stand-in for Minecraft's server (not served here): one world, a command set, a task queue and a tick count.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final ServerLevel level = new ServerLevel(this);
    private int tickCount;

    /** Builds the command set, which lets every mod register its commands. */
    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.invoker().register(commands, new CommandBuildContext(),
            Commands.CommandSelection.DEDICATED);
    }

    public ServerLevel overworld() {
        return level;
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return commands;
    }

    /** Queues the task; it runs between ticks or console lines. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public int getTickCount() {
        return tickCount;
    }

    public void tick() {
        tickCount++;
        runTasks();
        ServerTickEvents.END_SERVER_TICK.invoker().accept(this);
    }
}
