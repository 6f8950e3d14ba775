// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.vector.Vector3f: the members the mod calls, written from its calls.
package net.minecraft.util.math.vector;

/** A changeable float 3-vector; the unit axes make rotation quaternions. */
public final class Vector3f {
    public static final Vector3f field_229179_b_ = new Vector3f(1.0F, 0.0F, 0.0F);
    public static final Vector3f field_229181_d_ = new Vector3f(0.0F, 1.0F, 0.0F);
    public static final Vector3f field_229183_f_ = new Vector3f(0.0F, 0.0F, 1.0F);

    private float x;
    private float y;
    private float z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX. */
    public float func_195899_a() {
        return x;
    }

    /** getY. */
    public float func_195900_b() {
        return y;
    }

    /** getZ. */
    public float func_195902_c() {
        return z;
    }

    /** transform by a rotation quaternion (in place): q * v * conj(q). */
    public void func_214905_a(Quaternion q) {
        Quaternion r = new Quaternion(q);
        r.func_195890_a(new Quaternion(x, y, z, 0.0F));
        Quaternion conj = new Quaternion(q);
        conj.func_195892_e();
        r.func_195890_a(conj);
        x = r.func_195889_a();
        y = r.func_195891_b();
        z = r.func_195893_c();
    }

    /** rotationDegrees about this axis. */
    public Quaternion func_229187_a_(float degrees) {
        return new Quaternion(this, degrees, true);
    }

    /** copy. */
    public Vector3f func_229195_e_() {
        return new Vector3f(x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Vector3f)) {
            return false;
        }
        Vector3f v = (Vector3f) o;
        return Float.compare(v.x, x) == 0 && Float.compare(v.y, y) == 0 && Float.compare(v.z, z) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * Float.floatToIntBits(x) + Float.floatToIntBits(y)) + Float.floatToIntBits(z);
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
