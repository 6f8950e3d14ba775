// Stand-in for the portal mod's net.portalmod.core.math.Mat4: a mutable 4x4 double matrix, written from the mod's calls.
package net.portalmod.core.math;

import net.minecraft.util.math.vector.Vector3f;

/**
 * Row-major 4x4 matrix acting on column vectors. {@link #mul}, {@link #translate} and {@link #rotateDeg}
 * multiply on the right (this = this · other), so the last one applied acts first on a point.
 */
public class Mat4 {
    final double[] m = new double[16];

    public Mat4() {
    }

    public Mat4(double[] values) {
        System.arraycopy(values, 0, m, 0, 16);
    }

    public static Mat4 identity() {
        Mat4 r = new Mat4();
        r.m[0] = r.m[5] = r.m[10] = r.m[15] = 1;
        return r;
    }

    public static Mat4 createTranslation(double x, double y, double z) {
        Mat4 r = identity();
        r.m[3] = x;
        r.m[7] = y;
        r.m[11] = z;
        return r;
    }

    /** Rotation by {@code degrees} about the (normalized) axis, right-handed. */
    public static Mat4 createRotation(double ax, double ay, double az, double degrees) {
        double len = Math.sqrt(ax * ax + ay * ay + az * az);
        if (len < 1.0E-12) return identity();
        ax /= len;
        ay /= len;
        az /= len;
        double a = Math.toRadians(degrees);
        double c = Math.cos(a), s = Math.sin(a), t = 1 - c;
        return new Mat4(new double[] {
            t * ax * ax + c,      t * ax * ay - s * az, t * ax * az + s * ay, 0,
            t * ax * ay + s * az, t * ay * ay + c,      t * ay * az - s * ax, 0,
            t * ax * az - s * ay, t * ay * az + s * ax, t * az * az + c,      0,
            0, 0, 0, 1});
    }

    /** Columns are the three axes: the canonical x, y, z map to them. */
    public static Mat4 fromColumns(Vec3 a, Vec3 b, Vec3 c) {
        return new Mat4(new double[] {
            a.x, b.x, c.x, 0,
            a.y, b.y, c.y, 0,
            a.z, b.z, c.z, 0,
            0, 0, 0, 1});
    }

    public double get(int row, int column) {
        return m[row * 4 + column];
    }

    public Mat4 copy() {
        return new Mat4(m);
    }

    /** this = this · other */
    public Mat4 mul(Mat4 other) {
        double[] r = new double[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++) {
                double sum = 0;
                for (int k = 0; k < 4; k++)
                    sum += m[i * 4 + k] * other.m[k * 4 + j];
                r[i * 4 + j] = sum;
            }
        System.arraycopy(r, 0, m, 0, 16);
        return this;
    }

    public Mat4 translate(double x, double y, double z) {
        return mul(createTranslation(x, y, z));
    }

    public Mat4 translate(Vec3 v) {
        return translate(v.x, v.y, v.z);
    }

    public Mat4 rotateDeg(Vec3 axis, double degrees) {
        return mul(createRotation(axis.x, axis.y, axis.z, degrees));
    }

    public Mat4 rotateDeg(Vector3f axis, float degrees) {
        return rotateDeg(new Vec3(axis), degrees);
    }

    public Mat4 transpose() {
        double[] r = new double[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                r[j * 4 + i] = m[i * 4 + j];
        System.arraycopy(r, 0, m, 0, 16);
        return this;
    }

    double[] transformPoint(double x, double y, double z) {
        return new double[] {
            m[0] * x + m[1] * y + m[2] * z + m[3],
            m[4] * x + m[5] * y + m[6] * z + m[7],
            m[8] * x + m[9] * y + m[10] * z + m[11]};
    }

    /** Direction vector: the translation column is ignored. */
    double[] transformDirection(double x, double y, double z) {
        return new double[] {
            m[0] * x + m[1] * y + m[2] * z,
            m[4] * x + m[5] * y + m[6] * z,
            m[8] * x + m[9] * y + m[10] * z};
    }
}
