// Stand-in for Minecraft (not served here): particle names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final String CRIT = "crit";
}
