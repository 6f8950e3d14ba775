// Stand-in for the portal mod's net.portalmod.common.sorted.portal.PortalPair: the two portals of one gun.
package net.portalmod.common.sorted.portal;

import java.util.EnumMap;
import java.util.Map;

public class PortalPair {
    private final Map<PortalEnd, PortalEntity> ends = new EnumMap<>(PortalEnd.class);

    public boolean has(PortalEnd end) {
        PortalEntity portal = ends.get(end);
        return portal != null && portal.func_70089_S();
    }

    public PortalEntity get(PortalEnd end) {
        return ends.get(end);
    }

    public void set(PortalEnd end, PortalEntity portal) {
        if (portal == null)
            ends.remove(end);
        else
            ends.put(end, portal);
    }

    public boolean isEmpty() {
        return ends.isEmpty();
    }
}
