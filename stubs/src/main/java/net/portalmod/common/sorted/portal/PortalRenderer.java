// Stand-in for the portal mod's net.portalmod.common.sorted.portal.PortalRenderer: the client portal renderer's state the mod reads.
package net.portalmod.common.sorted.portal;

import net.minecraft.client.renderer.ActiveRenderInfo;

/** Drawing is a no-op in the stand-in, so portals are never being rendered and recursion stays 0. */
public class PortalRenderer {
    private static final PortalRenderer INSTANCE = new PortalRenderer();

    public boolean currentlyRenderingPortals;
    public int recursion;
    private ActiveRenderInfo currentCamera;

    public static PortalRenderer getInstance() {
        return INSTANCE;
    }

    /** The camera of the view through the portal being drawn, or null outside portal drawing. */
    public ActiveRenderInfo getCurrentCamera() {
        return currentCamera;
    }
}
