// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.vector.Vector3i: the members the mod calls, written from its calls.
package net.minecraft.util.math.vector;

/** An integer 3-vector; BlockPos extends it. */
public class Vector3i implements Comparable<Vector3i> {

    private int x;
    private int y;
    private int z;

    public Vector3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3i(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getX. */
    public int func_177958_n() {
        return x;
    }

    /** getY. */
    public int func_177956_o() {
        return y;
    }

    /** getZ. */
    public int func_177952_p() {
        return z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    protected void setX(int x) {
        this.x = x;
    }

    protected void setY(int y) {
        this.y = y;
    }

    protected void setZ(int z) {
        this.z = z;
    }

    /** distanceSq to another integer vector (corner to corner). */
    public double func_177951_i(Vector3i other) {
        // Corner to corner here, whereas the game adds 0.5 to this vector's coordinates only,
        // measuring from its cell centre to the other's corner.
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceSq(Vector3i other) {
        return func_177951_i(other);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Vector3i)) {
            return false;
        }
        Vector3i v = (Vector3i) o;
        return x == v.x && y == v.y && z == v.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(Vector3i o) {
        if (y != o.y) {
            return Integer.compare(y, o.y);
        }
        if (z != o.z) {
            return Integer.compare(z, o.z);
        }
        return Integer.compare(x, o.x);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
