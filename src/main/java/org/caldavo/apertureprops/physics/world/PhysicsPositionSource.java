package org.caldavo.apertureprops.physics.world;

import net.minecraft.util.math.vector.Vector3d;

/**
 * Minecraft-side adapter that exposes the most recent simulation samples to the
 * renderer.
 */
public interface PhysicsPositionSource {
    /**
     * partialTicks is the frame's fraction between the stored samples.
     */
    Vector3d getInterpolatedPhysicsPosition(float partialTicks);
}
