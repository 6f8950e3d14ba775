package org.caldavo.apertureprops.physics.world;

/** The minimal contract required by the coordinating physics engine. */
interface PhysicsSimulation {
    /**
     * PhysicsWorld ignores tick before start and after stop; stop may repeat.
     */
    void start();

    void tick();

    void stop();
}
