// Stand-in for the portal mod's net.portalmod.common.sorted.portal.ITeleportable2: whether an entity came out of a portal this tick.
package net.portalmod.common.sorted.portal;

import net.minecraft.entity.Entity;

/**
 * Implemented by every entity. "Just used" means a teleport happened during the current game tick.
 */
public interface ITeleportable2 {
    default boolean hasJustUsedPortal() {
        TeleportState state = TeleportState.of(this);
        return state.justUsedPortal != -1 && this instanceof Entity
                && state.justUsedTick == ((Entity) this).field_70170_p.func_82737_E();
    }

    /** Entity id of the portal the entity came out of, or -1. */
    default int getJustUsedPortal() {
        return TeleportState.of(this).justUsedPortal;
    }

    default void setJustUsedPortal(int portalId, long gameTime) {
        TeleportState state = TeleportState.of(this);
        state.justUsedPortal = portalId;
        state.justUsedTick = gameTime;
    }
}
