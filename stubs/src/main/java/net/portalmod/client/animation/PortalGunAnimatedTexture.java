// Stand-in (skeleton) for net.portalmod.client.animation.PortalGunAnimatedTexture, which the mod calls; members are added from its calls.
package net.portalmod.client.animation;

public class PortalGunAnimatedTexture {
}
