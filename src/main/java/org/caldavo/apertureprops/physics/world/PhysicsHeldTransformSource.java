package org.caldavo.apertureprops.physics.world;

/**
 * Minecraft-side hook used by carried physics objects.
 */
public interface PhysicsHeldTransformSource {
    /** Applies the object's held transform. */
    void applyHeldPhysicsTransform();

    /** Prepares the object for being released. */
    void preparePhysicsRelease();

    /** Completes the release of the object. */
    void finishPhysicsRelease();
}
