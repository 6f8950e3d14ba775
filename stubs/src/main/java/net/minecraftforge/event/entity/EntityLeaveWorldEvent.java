// Stand-in for Forge's net.minecraftforge.event.entity.EntityLeaveWorldEvent: posted when an entity is removed
// from a world.
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityLeaveWorldEvent extends EntityEvent {
    private final World world;

    public EntityLeaveWorldEvent(Entity entity, World world) {
        super(entity);
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
