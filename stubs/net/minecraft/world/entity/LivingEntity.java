// Stand-in for Minecraft (not served here): an entity with health and effects that can be hurt.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<String, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20;

    public LivingEntity(Level level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    public float getHealth() {
        return health;
    }

    /** Takes the damage unless a listener of ALLOW_DAMAGE refuses it; returns whether it landed. */
    public boolean hurt(DamageSource source, float amount) {
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        health -= amount;
        return true;
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    /** A new effect replaces one of the same name. */
    public void addEffect(MobEffectInstance effect) {
        effects.put(effect.effect(), effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** Sets the horizontal motion against the direction (x, z), scaled to the strength; y is kept. */
    public void knockback(double strength, double x, double z, DamageSource source, float unused) {
        double length = Math.sqrt(x * x + z * z);
        setDeltaMovement(-x / length * strength, getDeltaMovement().y, -z / length * strength);
    }
}
