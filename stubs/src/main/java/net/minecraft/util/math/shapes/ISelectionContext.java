// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.shapes.ISelectionContext: the members the mod calls, written from its calls.
package net.minecraft.util.math.shapes;

import net.minecraft.entity.Entity;

/** Who a block shape is asked for: nobody in particular, or an entity. */
public interface ISelectionContext {
    /** dummy: a context without an entity. */
    static ISelectionContext func_216377_a() {
        return EntitySelectionContext.DUMMY;
    }

    /** forEntity. */
    static ISelectionContext func_216374_a(Entity entity) {
        return new EntitySelectionContext(entity);
    }

    /** The entity asking (Forge); null for the dummy context. */
    default Entity getEntity() {
        return null;
    }
}
