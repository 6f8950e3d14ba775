// Stand-in (skeleton) for net.portalmod.client.render.PortalCamera, which the mod calls; members are added from its calls.
package net.portalmod.client.render;

public class PortalCamera {
}
