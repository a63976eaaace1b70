// Stand-in for Minecraft (not served here): anything in a world, with a place, motion and tags.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private final String name;
    private final UUID uuid;
    private final Set<String> tags = new HashSet<>();
    private double x;
    private double y;
    private double z;
    private Vec3 motion = new Vec3(0, 0, 0);

    public Entity(Level level, String name, UUID uuid) {
        this.level = level;
        this.name = name;
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    /**
     * Gives a plain String in this stub, whereas Minecraft's Entity.getName returns a Component.
     */
    public String getName() {
        return name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 getDeltaMovement() {
        return motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        motion = new Vec3(x, y, z);
    }

    public Set<String> entityTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }
}
