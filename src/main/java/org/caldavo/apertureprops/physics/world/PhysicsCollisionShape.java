package org.caldavo.apertureprops.physics.world;

/**
 * Marker type for physics collision shapes.
 */
public interface PhysicsCollisionShape {
}
