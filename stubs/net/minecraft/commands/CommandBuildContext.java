// Stand-in for Minecraft (not served here): what commands are built against; the mod only passes it on.
package net.minecraft.commands;

public class CommandBuildContext {
}
