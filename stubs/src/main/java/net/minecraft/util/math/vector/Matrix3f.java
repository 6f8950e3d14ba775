// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.vector.Matrix3f: the members the mod and MatrixStack call, written from their calls.
package net.minecraft.util.math.vector;

import java.util.Arrays;

/** A changeable 3x3 float matrix (row-major; it transforms column vectors), used for normals. */
public final class Matrix3f {
    private final float[] m = new float[9];

    public Matrix3f() {
    }

    public Matrix3f(Matrix3f other) {
        System.arraycopy(other.m, 0, m, 0, 9);
    }

    /** The rotation matrix of a unit quaternion. */
    public Matrix3f(Quaternion q) {
        float x = q.func_195889_a();
        float y = q.func_195891_b();
        float z = q.func_195893_c();
        float w = q.func_195894_d();
        float xx = 2.0F * x * x;
        float yy = 2.0F * y * y;
        float zz = 2.0F * z * z;
        float xy = x * y;
        float yz = y * z;
        float zx = z * x;
        float xw = x * w;
        float yw = y * w;
        float zw = z * w;
        set(0, 0, 1.0F - yy - zz);
        set(1, 1, 1.0F - zz - xx);
        set(2, 2, 1.0F - xx - yy);
        set(1, 0, 2.0F * (xy + zw));
        set(0, 1, 2.0F * (xy - zw));
        set(2, 0, 2.0F * (zx - yw));
        set(0, 2, 2.0F * (zx + yw));
        set(2, 1, 2.0F * (yz + xw));
        set(1, 2, 2.0F * (yz - xw));
    }

    public static Matrix3f identity() {
        Matrix3f r = new Matrix3f();
        r.m[0] = r.m[4] = r.m[8] = 1.0F;
        return r;
    }

    public static Matrix3f scale(float x, float y, float z) {
        Matrix3f r = new Matrix3f();
        r.m[0] = x;
        r.m[4] = y;
        r.m[8] = z;
        return r;
    }

    float get(int row, int col) {
        return m[row * 3 + col];
    }

    void set(int row, int col, float value) {
        m[row * 3 + col] = value;
    }

    /** mul in place: this = this x other. */
    public void mul(Matrix3f other) {
        float[] r = new float[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                float sum = 0.0F;
                for (int k = 0; k < 3; k++) {
                    sum += m[row * 3 + k] * other.m[k * 3 + col];
                }
                r[row * 3 + col] = sum;
            }
        }
        System.arraycopy(r, 0, m, 0, 9);
    }

    /** mul in place by a rotation. */
    public void func_226115_a_(Quaternion q) {
        mul(new Matrix3f(q));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Matrix3f && Arrays.equals(m, ((Matrix3f) o).m);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(m);
    }
}
