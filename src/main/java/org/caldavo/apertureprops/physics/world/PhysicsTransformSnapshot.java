/*
 * Holds one rigid body's pose as seven final values that the constructor sets once and the getters
 * only read back, so a snapshot cannot change after it is handed on.
 */
package org.caldavo.apertureprops.physics.world;

/** Immutable body pose: the centre position and the rotation quaternion. */
public final class PhysicsTransformSnapshot {
    private final double x;
    private final double y;
    private final double z;
    /**
     * The rotation is kept as a float quaternion in x, y, z, w order, next to a position in
     * doubles. The constructor stores the four parts exactly as given and does not normalise them.
     */
    private final float quaternionX;
    private final float quaternionY;
    private final float quaternionZ;
    private final float quaternionW;

    public PhysicsTransformSnapshot(double x, double y, double z, float quaternionX, float quaternionY, float quaternionZ, float quaternionW) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.quaternionX = quaternionX;
        this.quaternionY = quaternionY;
        this.quaternionZ = quaternionZ;
        this.quaternionW = quaternionW;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getQuaternionX() { return quaternionX; }
    public float getQuaternionY() { return quaternionY; }
    public float getQuaternionZ() { return quaternionZ; }
    public float getQuaternionW() { return quaternionW; }
}
