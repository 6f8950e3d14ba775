// Stand-in for the portal mod's net.portalmod.common.sorted.portal.ITeleportable: every entity remembers the last portal it entered.
package net.portalmod.common.sorted.portal;

/**
 * Implemented by every entity. The state lives in {@link TeleportState}, so an implementing class only
 * declares the interface.
 */
public interface ITeleportable {
    /** Entity id of the portal the entity last went into, or -1. */
    default int getLastUsedPortal() {
        return TeleportState.of(this).lastUsedPortal;
    }

    default void setLastUsedPortal(int portalId) {
        TeleportState.of(this).lastUsedPortal = portalId;
    }
}
