// Stand-in (skeleton) for net.portalmod.core.config.PortalModConfigManager, which the mod calls; members are added from its calls.
package net.portalmod.core.config;

public class PortalModConfigManager {
}
