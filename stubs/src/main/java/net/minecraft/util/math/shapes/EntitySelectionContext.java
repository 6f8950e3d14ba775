// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.shapes.EntitySelectionContext: the members the mod calls, written from its calls.
package net.minecraft.util.math.shapes;

import net.minecraft.entity.Entity;

/** A shape context carrying the entity it is for (null in the dummy context). */
public class EntitySelectionContext implements ISelectionContext {
    static final EntitySelectionContext DUMMY = new EntitySelectionContext(null);

    private final Entity entity;

    public EntitySelectionContext(Entity entity) {
        this.entity = entity;
    }

    @Override
    public Entity getEntity() {
        return entity;
    }
}
