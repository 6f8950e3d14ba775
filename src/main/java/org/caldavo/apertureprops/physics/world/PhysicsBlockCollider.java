/*
 * Value type for an axis-aligned box in world coordinates: six bounds set once, read through
 * getters, with equals and hashCode over all six so equal boxes collapse as map keys.
 */
package org.caldavo.apertureprops.physics.world;

import java.util.Objects;

/** One block's world-space box; equal boxes are equal shapes, so they can key maps and counts. */
public final class PhysicsBlockCollider implements PhysicsCollisionShape {
    private final double minX;
    private final double minY;
    private final double minZ;
    private final double maxX;
    private final double maxY;
    private final double maxZ;

    /**
     * Bounds are stored as given, with no check of their order.
     */
    public PhysicsBlockCollider(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    public double getMinX() { return minX; }
    public double getMinY() { return minY; }
    public double getMinZ() { return minZ; }
    public double getMaxX() { return maxX; }
    public double getMaxY() { return maxY; }
    public double getMaxZ() { return maxZ; }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof PhysicsBlockCollider)) return false;
        PhysicsBlockCollider other = (PhysicsBlockCollider) object;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // how Objects.hash hashes the boxed doubles, so equal objects always share a hash.
        return Double.compare(minX, other.minX) == 0 && Double.compare(minY, other.minY) == 0
                && Double.compare(minZ, other.minZ) == 0 && Double.compare(maxX, other.maxX) == 0
                && Double.compare(maxY, other.maxY) == 0 && Double.compare(maxZ, other.maxZ) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(minX, minY, minZ, maxX, maxY, maxZ);
    }
}
