// Stand-in for Minecraft (not served here): makes damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource mobAttack(LivingEntity attacker) {
        return new DamageSource(attacker);
    }
}
