/*
 * Lets an object be told to destroy the physics body it holds.
 */
package org.caldavo.apertureprops.physics.world;

public interface PhysicsBodyOwner {
    void destroyPhysicsBody();
}
