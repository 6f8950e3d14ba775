// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.vector.Vector3d: the members the mod calls, written from its calls.
package net.minecraft.util.math.vector;

/** An immutable double 3-vector. */
public class Vector3d {
    public static final Vector3d field_186680_a = new Vector3d(0.0D, 0.0D, 0.0D);

    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;

    public Vector3d(double x, double y, double z) {
        this.field_72450_a = x;
        this.field_72448_b = y;
        this.field_72449_c = z;
    }

    public Vector3d(Vector3f v) {
        this(v.func_195899_a(), v.func_195900_b(), v.func_195902_c());
    }

    /** atCenterOf: the centre of the block cell at the integer vector. */
    public static Vector3d func_237489_a_(Vector3i v) {
        return new Vector3d(v.func_177958_n() + 0.5D, v.func_177956_o() + 0.5D, v.func_177952_p() + 0.5D);
    }

    /** copy of an integer vector. */
    public static Vector3d func_237491_b_(Vector3i v) {
        return new Vector3d(v.func_177958_n(), v.func_177956_o(), v.func_177952_p());
    }

    /** fromPitchYaw in degrees: the look vector (yaw 0 faces south, positive pitch looks down). */
    public static Vector3d func_189986_a(float pitch, float yaw) {
        // Works in double with Math trig, whereas the game computes this in float through
        // MathHelper's table-based sine and cosine, so its vectors differ in the low digits.
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);
        double cosPitch = Math.cos(pitchRad);
        return new Vector3d(-Math.sin(yawRad) * cosPitch, -Math.sin(pitchRad), Math.cos(yawRad) * cosPitch);
    }

    /** getX. */
    public double func_82615_a() {
        return field_72450_a;
    }

    /** getY. */
    public double func_82617_b() {
        return field_72448_b;
    }

    /** getZ. */
    public double func_82616_c() {
        return field_72449_c;
    }

    /** add. */
    public Vector3d func_178787_e(Vector3d v) {
        return func_72441_c(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    /** add. */
    public Vector3d func_72441_c(double x, double y, double z) {
        return new Vector3d(field_72450_a + x, field_72448_b + y, field_72449_c + z);
    }

    /** subtract. */
    public Vector3d func_178788_d(Vector3d v) {
        return func_178786_a(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    /** subtract. */
    public Vector3d func_178786_a(double x, double y, double z) {
        return func_72441_c(-x, -y, -z);
    }

    /** scale. */
    public Vector3d func_186678_a(double factor) {
        return func_216372_d(factor, factor, factor);
    }

    /** mul per component. */
    public Vector3d func_216372_d(double x, double y, double z) {
        return new Vector3d(field_72450_a * x, field_72448_b * y, field_72449_c * z);
    }

    /** normalize (zero for very short vectors). */
    public Vector3d func_72432_b() {
        double len = func_72433_c();
        return len < 1.0E-4D ? field_186680_a : new Vector3d(field_72450_a / len, field_72448_b / len, field_72449_c / len);
    }

    /** length. */
    public double func_72433_c() {
        // Exact double square root, whereas the game's length goes through MathHelper.sqrt, which
        // rounds to float; normalize inherits that rounding there.
        return Math.sqrt(func_189985_c());
    }

    /** lengthSquared. */
    public double func_189985_c() {
        return field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c;
    }

    /** dotProduct. */
    public double func_72430_b(Vector3d v) {
        return field_72450_a * v.field_72450_a + field_72448_b * v.field_72448_b + field_72449_c * v.field_72449_c;
    }

    /** crossProduct. */
    public Vector3d func_72431_c(Vector3d v) {
        return new Vector3d(field_72448_b * v.field_72449_c - field_72449_c * v.field_72448_b,
            field_72449_c * v.field_72450_a - field_72450_a * v.field_72449_c,
            field_72450_a * v.field_72448_b - field_72448_b * v.field_72450_a);
    }

    /** distanceTo. */
    public double func_72438_d(Vector3d v) {
        // Double precision here, where the game rounds this root to float as it does for length.
        return Math.sqrt(func_72436_e(v));
    }

    /** squareDistanceTo. */
    public double func_72436_e(Vector3d v) {
        return func_186679_c(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    /** squareDistanceTo a point. */
    public double func_186679_c(double x, double y, double z) {
        double dx = x - field_72450_a;
        double dy = y - field_72448_b;
        double dz = z - field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Vector3d)) {
            return false;
        }
        Vector3d v = (Vector3d) o;
        return Double.compare(v.field_72450_a, field_72450_a) == 0
            && Double.compare(v.field_72448_b, field_72448_b) == 0
            && Double.compare(v.field_72449_c, field_72449_c) == 0;
    }

    @Override
    public int hashCode() {
        long h = Double.doubleToLongBits(field_72450_a);
        int r = (int) (h ^ (h >>> 32));
        h = Double.doubleToLongBits(field_72448_b);
        r = 31 * r + (int) (h ^ (h >>> 32));
        h = Double.doubleToLongBits(field_72449_c);
        return 31 * r + (int) (h ^ (h >>> 32));
    }

    @Override
    public String toString() {
        return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")";
    }
}
