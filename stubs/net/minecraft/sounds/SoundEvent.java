// Stand-in for Minecraft (not served here): a sound by name.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
