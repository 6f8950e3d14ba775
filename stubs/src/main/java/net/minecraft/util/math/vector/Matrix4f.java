// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.vector.Matrix4f: the members the mod and MatrixStack call, written from their calls.
package net.minecraft.util.math.vector;

import java.util.Arrays;

/** A changeable 4x4 float matrix (row-major; it transforms column vectors). */
public final class Matrix4f {
    private final float[] m = new float[16];

    public Matrix4f() {
    }

    public Matrix4f(Matrix4f other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    /** The rotation matrix of a unit quaternion. */
    public Matrix4f(Quaternion q) {
        Matrix3f r = new Matrix3f(q);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                set(row, col, r.get(row, col));
            }
        }
        set(3, 3, 1.0F);
    }

    public static Matrix4f identity() {
        Matrix4f r = new Matrix4f();
        r.func_226591_a_();
        return r;
    }

    public static Matrix4f translation(float x, float y, float z) {
        Matrix4f r = identity();
        r.set(0, 3, x);
        r.set(1, 3, y);
        r.set(2, 3, z);
        return r;
    }

    public static Matrix4f scale(float x, float y, float z) {
        Matrix4f r = new Matrix4f();
        r.set(0, 0, x);
        r.set(1, 1, y);
        r.set(2, 2, z);
        r.set(3, 3, 1.0F);
        return r;
    }

    float get(int row, int col) {
        return m[row * 4 + col];
    }

    void set(int row, int col, float value) {
        m[row * 4 + col] = value;
    }

    /** setIdentity. */
    public void func_226591_a_() {
        Arrays.fill(m, 0.0F);
        m[0] = m[5] = m[10] = m[15] = 1.0F;
    }

    /** mul in place: this = this x other. */
    public void func_226595_a_(Matrix4f other) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0.0F;
                for (int k = 0; k < 4; k++) {
                    sum += m[row * 4 + k] * other.m[k * 4 + col];
                }
                r[row * 4 + col] = sum;
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Matrix4f && Arrays.equals(m, ((Matrix4f) o).m);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(m);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Matrix4f:\n");
        for (int row = 0; row < 4; row++) {
            sb.append(m[row * 4]).append(' ').append(m[row * 4 + 1]).append(' ')
                .append(m[row * 4 + 2]).append(' ').append(m[row * 4 + 3]).append('\n');
        }
        return sb.toString();
    }
}
