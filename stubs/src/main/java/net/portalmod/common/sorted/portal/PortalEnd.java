// Stand-in for the portal mod's net.portalmod.common.sorted.portal.PortalEnd: the two ends of a portal pair.
package net.portalmod.common.sorted.portal;

public enum PortalEnd {
    PRIMARY,
    SECONDARY;

    public PortalEnd other() {
        return this == PRIMARY ? SECONDARY : PRIMARY;
    }
}
