// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.vector.Quaternion: the members the mod calls, written from its calls.
package net.minecraft.util.math.vector;

/** A changeable rotation quaternion (x, y, z, w). */
public final class Quaternion {
    /** The identity rotation; callers copy it before changing it. */
    public static final Quaternion field_227060_a_ = new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);

    private float x;
    private float y;
    private float z;
    private float w;

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /** A rotation about an axis (assumed unit length) by an angle in degrees or radians. */
    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        if (degrees) {
            angle *= (float) (Math.PI / 180.0D);
        }
        float s = (float) Math.sin(angle / 2.0F);
        this.x = axis.func_195899_a() * s;
        this.y = axis.func_195900_b() * s;
        this.z = axis.func_195902_c() * s;
        this.w = (float) Math.cos(angle / 2.0F);
    }

    public Quaternion(Quaternion other) {
        this(other.x, other.y, other.z, other.w);
    }

    /** getX. */
    public float func_195889_a() {
        return x;
    }

    /** getY. */
    public float func_195891_b() {
        return y;
    }

    /** getZ. */
    public float func_195893_c() {
        return z;
    }

    /** getW. */
    public float func_195894_d() {
        return w;
    }

    /** multiply in place: this = this * other (other's rotation applied first). */
    public void func_195890_a(Quaternion o) {
        float nx = w * o.x + x * o.w + y * o.z - z * o.y;
        float ny = w * o.y - x * o.z + y * o.w + z * o.x;
        float nz = w * o.z + x * o.y - y * o.x + z * o.w;
        float nw = w * o.w - x * o.x - y * o.y - z * o.z;
        x = nx;
        y = ny;
        z = nz;
        w = nw;
    }

    /** conjugate in place. */
    public void func_195892_e() {
        x = -x;
        y = -y;
        z = -z;
    }

    /** copy. */
    public Quaternion func_227068_g_() {
        return new Quaternion(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Quaternion)) {
            return false;
        }
        Quaternion q = (Quaternion) o;
        return Float.compare(q.x, x) == 0 && Float.compare(q.y, y) == 0 && Float.compare(q.z, z) == 0
            && Float.compare(q.w, w) == 0;
    }

    @Override
    public int hashCode() {
        int r = Float.floatToIntBits(x);
        r = 31 * r + Float.floatToIntBits(y);
        r = 31 * r + Float.floatToIntBits(z);
        return 31 * r + Float.floatToIntBits(w);
    }

    @Override
    public String toString() {
        return "Quaternion[" + w + " + " + x + "i + " + y + "j + " + z + "k]";
    }
}
