// Stand-in for Minecraft (not served here): an effect on an entity; amplifier 0 is level I.
package net.minecraft.world.effect;

public record MobEffectInstance(String effect, int duration, int amplifier) {
}
