// Stand-in for the portal mod's net.portalmod.client.animation.PortalGunAnimatedTexture: a (possibly animated) gun skin texture.
package net.portalmod.client.animation;

import net.minecraft.util.ResourceLocation;

/** Drawing is a no-op in the stand-in, so the animation hooks only bracket a draw. */
public class PortalGunAnimatedTexture {
    private final ResourceLocation location;

    public PortalGunAnimatedTexture(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation getTextureLocation() {
        return location;
    }

    /** Selects the current frame before drawing with this texture. */
    public void setupAnimation() {
    }

    /** Restores the texture state after drawing. */
    public void endAnimation() {
    }
}
