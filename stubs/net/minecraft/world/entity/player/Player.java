// Stand-in for Minecraft (not served here): a player entity.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public Player(Level level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Excludes no listener (null), unlike Minecraft, which passes this player as excluded.
        level().playSound(null, getX(), getY(), getZ(), sound, SoundSource.PLAYERS, volume, pitch);
    }
}
