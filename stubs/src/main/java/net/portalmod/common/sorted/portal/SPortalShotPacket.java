// Stand-in (skeleton) for net.portalmod.common.sorted.portal.SPortalShotPacket, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.portal;

public class SPortalShotPacket {
}
