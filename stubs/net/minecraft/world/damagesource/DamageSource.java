// Stand-in for Minecraft (not served here): the cause of some damage, with its tags.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity entity;
    private final Set<String> tags;

    /** A null entity is damage from the environment. */
    public DamageSource(Entity entity, String... tags) {
        this.entity = entity;
        this.tags = Set.of(tags);
    }

    public boolean is(String tag) {
        return tags.contains(tag);
    }

    public Entity getEntity() {
        return entity;
    }
}
