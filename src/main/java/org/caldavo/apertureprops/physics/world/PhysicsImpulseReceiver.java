package org.caldavo.apertureprops.physics.world;

import net.minecraft.util.math.vector.Vector3d;

/**
 * Implemented by Minecraft entities that can receive an impulse from the
 * physics simulation.
 */
public interface PhysicsImpulseReceiver {
    /**
     * Receives the impulse vector computed by the physics simulation.
     */
    void applyPhysicsImpulse(Vector3d impulse);
}
