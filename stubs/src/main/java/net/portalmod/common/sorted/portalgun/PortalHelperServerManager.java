// Stand-in (skeleton) for net.portalmod.common.sorted.portalgun.PortalHelperServerManager, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.portalgun;

public class PortalHelperServerManager {
}
