// Stand-in for the portal mod's net.portalmod.core.math.Vec3: a mutable double vector, written from the mod's calls.
package net.portalmod.core.math;

import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.util.math.vector.Vector3i;

/**
 * Operations change this vector and return it, so calls chain; {@link #clone()} makes a copy first.
 */
public class Vec3 implements Cloneable {
    public double x;
    public double y;
    public double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3(Vector3d v) {
        this(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    public Vec3(Vector3f v) {
        this(v.func_195899_a(), v.func_195900_b(), v.func_195902_c());
    }

    public Vec3(Vector3i v) {
        this(v.func_177958_n(), v.func_177956_o(), v.func_177952_p());
    }

    public Vec3(BlockPos pos) {
        this(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }

    public Vec3(Direction direction) {
        this(direction.func_82601_c(), direction.func_96559_d(), direction.func_82599_e());
    }

    public static Vec3 origin() {
        return new Vec3(0, 0, 0);
    }

    public static Vec3 xAxis() {
        return new Vec3(1, 0, 0);
    }

    public static Vec3 yAxis() {
        return new Vec3(0, 1, 0);
    }

    public static Vec3 zAxis() {
        return new Vec3(0, 0, 1);
    }

    @Override
    public Vec3 clone() {
        return new Vec3(x, y, z);
    }

    public Vec3 set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vec3 add(Vec3 v) {
        return set(x + v.x, y + v.y, z + v.z);
    }

    public Vec3 add(Vector3d v) {
        return add(new Vec3(v));
    }

    public Vec3 add(double x, double y, double z) {
        return set(this.x + x, this.y + y, this.z + z);
    }

    public Vec3 add(double d) {
        return add(d, d, d);
    }

    public Vec3 sub(Vec3 v) {
        return set(x - v.x, y - v.y, z - v.z);
    }

    public Vec3 sub(Vector3d v) {
        return sub(new Vec3(v));
    }

    public Vec3 sub(double x, double y, double z) {
        return set(this.x - x, this.y - y, this.z - z);
    }

    public Vec3 sub(double d) {
        return sub(d, d, d);
    }

    public Vec3 mul(Vec3 v) {
        return set(x * v.x, y * v.y, z * v.z);
    }

    public Vec3 mul(double x, double y, double z) {
        return set(this.x * x, this.y * y, this.z * z);
    }

    public Vec3 mul(double d) {
        return mul(d, d, d);
    }

    public Vec3 div(double d) {
        return mul(1.0 / d);
    }

    public Vec3 negate() {
        return mul(-1);
    }

    public double dot(Vec3 v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public double dot(Vector3d v) {
        return dot(new Vec3(v));
    }

    /** this = this × v */
    public Vec3 cross(Vec3 v) {
        return set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    public double magnitudeSqr() {
        return x * x + y * y + z * z;
    }

    public double magnitude() {
        return Math.sqrt(magnitudeSqr());
    }

    /** Scales to length 1; a zero vector stays zero. */
    public Vec3 normalize() {
        double m = magnitude();
        return m < 1.0E-12 ? this : mul(1.0 / m);
    }

    public double distanceTo(Vec3 v) {
        return clone().sub(v).magnitude();
    }

    /** Treats this as a point: this = m · (x, y, z, 1). */
    public Vec3 transform(Mat4 m) {
        double[] r = m.transformPoint(x, y, z);
        return set(r[0], r[1], r[2]);
    }

    public Vector3d to3d() {
        return new Vector3d(x, y, z);
    }

    public Vector3f to3f() {
        return new Vector3f((float) x, (float) y, (float) z);
    }

    public BlockPos toBlockPos() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vec3)) return false;
        Vec3 v = (Vec3) o;
        return x == v.x && y == v.y && z == v.z;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "Vec3(" + x + ", " + y + ", " + z + ")";
    }
}
