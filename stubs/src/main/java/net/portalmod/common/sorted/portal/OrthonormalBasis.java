// Stand-in for the portal mod's net.portalmod.common.sorted.portal.OrthonormalBasis: right/up/normal axes of a portal.
package net.portalmod.common.sorted.portal;

import net.portalmod.core.math.Mat4;
import net.portalmod.core.math.Vec3;

public class OrthonormalBasis {
    private final Vec3 right;
    private final Vec3 up;
    private final Vec3 normal;

    /** The third axis is right × up. */
    public OrthonormalBasis(Vec3 right, Vec3 up) {
        this.right = right.clone().normalize();
        this.up = up.clone().normalize();
        this.normal = this.right.clone().cross(this.up).normalize();
    }

    public Vec3 getX() {
        return right.clone();
    }

    public Vec3 getY() {
        return up.clone();
    }

    public Vec3 getZ() {
        return normal.clone();
    }

    /** Maps canonical x, y, z onto right, up, normal. */
    public Mat4 getChangeOfBasisFromCanonicalMatrix() {
        return Mat4.fromColumns(right, up, normal);
    }

    /** Inverse of {@link #getChangeOfBasisFromCanonicalMatrix()}: world axes to right/up/normal coordinates. */
    public Mat4 getChangeOfBasisToCanonicalMatrix() {
        return getChangeOfBasisFromCanonicalMatrix().transpose();
    }
}
