// Stand-in for Minecraft (not served here): effect names.
package net.minecraft.world.effect;

public final class MobEffects {
    private MobEffects() {}

    public static final String SLOWNESS = "slowness";
    public static final String WEAKNESS = "weakness";
}
