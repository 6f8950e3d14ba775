package org.caldavo.apertureprops.physics.world;

import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;

/**
 * Optional Minecraft-side adapter for objects whose visual orientation comes
 * from a physics body.
 */
public interface PhysicsRotationSource {
    /**
     * partialTicks selects a point between the stored rotation samples.
     */
    Quaternion getInterpolatedPhysicsRotation(float partialTicks);

    Vector3d getPhysicsForwardDirection();
}
