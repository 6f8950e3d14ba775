// Stand-in for the portal mod's net.portalmod.client.render.PortalCamera: the camera used when viewing through portals, which can roll.
package net.portalmod.client.render;

import net.minecraft.client.renderer.ActiveRenderInfo;

public class PortalCamera extends ActiveRenderInfo {
    private float roll;

    public float getRoll() {
        return roll;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }
}
