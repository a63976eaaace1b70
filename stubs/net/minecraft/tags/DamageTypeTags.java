// Stand-in for Minecraft (not served here): tags that a damage source can carry.
package net.minecraft.tags;

public final class DamageTypeTags {
    private DamageTypeTags() {}

    public static final String IS_PROJECTILE = "is_projectile";
}
