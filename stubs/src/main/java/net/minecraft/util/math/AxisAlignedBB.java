// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.AxisAlignedBB: the members the mod calls, written from its calls.
package net.minecraft.util.math;

import java.util.Optional;

import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Vector3d;

/** An immutable axis-aligned box; the constructors order the corners. */
public class AxisAlignedBB {
    public final double field_72340_a;
    public final double field_72338_b;
    public final double field_72339_c;
    public final double field_72336_d;
    public final double field_72337_e;
    public final double field_72334_f;

    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_72340_a = Math.min(x1, x2);
        this.field_72338_b = Math.min(y1, y2);
        this.field_72339_c = Math.min(z1, z2);
        this.field_72336_d = Math.max(x1, x2);
        this.field_72337_e = Math.max(y1, y2);
        this.field_72334_f = Math.max(z1, z2);
    }

    /** The unit cell of a block position. */
    public AxisAlignedBB(BlockPos pos) {
        this(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(),
            pos.func_177958_n() + 1, pos.func_177956_o() + 1, pos.func_177952_p() + 1);
    }

    /** The box between the two positions' corners. */
    public AxisAlignedBB(BlockPos a, BlockPos b) {
        this(a.func_177958_n(), a.func_177956_o(), a.func_177952_p(), b.func_177958_n(), b.func_177956_o(), b.func_177952_p());
    }

    public AxisAlignedBB(Vector3d a, Vector3d b) {
        this(a.field_72450_a, a.field_72448_b, a.field_72449_c, b.field_72450_a, b.field_72448_b, b.field_72449_c);
    }

    /** getXSize. */
    public double func_216364_b() {
        return field_72336_d - field_72340_a;
    }

    /** getYSize. */
    public double func_216360_c() {
        return field_72337_e - field_72338_b;
    }

    /** getZSize. */
    public double func_216362_d() {
        return field_72334_f - field_72339_c;
    }

    /** getAverageEdgeLength. */
    public double func_72320_b() {
        return (func_216364_b() + func_216360_c() + func_216362_d()) / 3.0D;
    }

    /** getCenter. */
    public Vector3d func_189972_c() {
        return new Vector3d((field_72340_a + field_72336_d) * 0.5D, (field_72338_b + field_72337_e) * 0.5D,
            (field_72339_c + field_72334_f) * 0.5D);
    }

    /** expand: stretches the box towards the signs of the offsets. */
    public AxisAlignedBB func_72321_a(double x, double y, double z) {
        double minX = field_72340_a;
        double minY = field_72338_b;
        double minZ = field_72339_c;
        double maxX = field_72336_d;
        double maxY = field_72337_e;
        double maxZ = field_72334_f;
        if (x < 0) minX += x; else maxX += x;
        if (y < 0) minY += y; else maxY += y;
        if (z < 0) minZ += z; else maxZ += z;
        return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /** expand by a vector (a motion sweep). */
    public AxisAlignedBB func_216361_a(Vector3d v) {
        return func_72321_a(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    /** grow on every side by per-axis amounts. */
    public AxisAlignedBB func_72314_b(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a - x, field_72338_b - y, field_72339_c - z,
            field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    /** grow on every side. */
    public AxisAlignedBB func_186662_g(double value) {
        return func_72314_b(value, value, value);
    }

    /** shrink on every side. */
    public AxisAlignedBB func_186664_h(double value) {
        return func_186662_g(-value);
    }

    /** union: the box enclosing both. */
    public AxisAlignedBB func_111270_a(AxisAlignedBB o) {
        return new AxisAlignedBB(Math.min(field_72340_a, o.field_72340_a), Math.min(field_72338_b, o.field_72338_b),
            Math.min(field_72339_c, o.field_72339_c), Math.max(field_72336_d, o.field_72336_d),
            Math.max(field_72337_e, o.field_72337_e), Math.max(field_72334_f, o.field_72334_f));
    }

    /** offset. */
    public AxisAlignedBB func_72317_d(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a + x, field_72338_b + y, field_72339_c + z,
            field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    /** offset by a vector. */
    public AxisAlignedBB func_191194_a(Vector3d v) {
        return func_72317_d(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    /** intersects: overlaps with positive volume (touching faces do not count). */
    public boolean func_72326_a(AxisAlignedBB o) {
        return func_186668_a(o.field_72340_a, o.field_72338_b, o.field_72339_c, o.field_72336_d, o.field_72337_e, o.field_72334_f);
    }

    /** intersects the box given by its bounds. */
    public boolean func_186668_a(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return field_72340_a < maxX && field_72336_d > minX && field_72338_b < maxY && field_72337_e > minY
            && field_72339_c < maxZ && field_72334_f > minZ;
    }

    /** contains a point (min inclusive, max exclusive). */
    public boolean func_72318_a(Vector3d v) {
        return func_197744_e(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    /** contains a point (min inclusive, max exclusive). */
    public boolean func_197744_e(double x, double y, double z) {
        return x >= field_72340_a && x < field_72336_d && y >= field_72338_b && y < field_72337_e
            && z >= field_72339_c && z < field_72334_f;
    }

    /** rayTrace: the first point where the segment from start to end enters the box, if any. */
    public Optional<Vector3d> func_216365_b(Vector3d start, Vector3d end) {
        Hit hit = clip(start, end);
        return hit == null ? Optional.empty() : Optional.of(hit.point);
    }

    /** The entry of a segment into this box: fraction along the segment, point and entered face. */
    static final class Hit {
        final double fraction;
        final Vector3d point;
        final Direction face;

        Hit(double fraction, Vector3d point, Direction face) {
            this.fraction = fraction;
            this.point = point;
            this.face = face;
        }
    }

    /** Slab clipping of the segment; null when the segment misses the box or starts inside it. */
    Hit clip(Vector3d start, Vector3d end) {
        double[] s = {start.field_72450_a, start.field_72448_b, start.field_72449_c};
        double[] d = {end.field_72450_a - s[0], end.field_72448_b - s[1], end.field_72449_c - s[2]};
        double[] min = {field_72340_a, field_72338_b, field_72339_c};
        double[] max = {field_72336_d, field_72337_e, field_72334_f};
        Direction.Axis[] axes = {Direction.Axis.X, Direction.Axis.Y, Direction.Axis.Z};
        double tEnter = 0.0D;
        double tExit = 1.0D;
        Direction face = null;
        for (int i = 0; i < 3; i++) {
            // An axis counts as parallel here only when its extent is below 1e-12, while
            // Minecraft's ray trace ignores motion along an axis below 1e-7.
            if (Math.abs(d[i]) < 1.0E-12D) {
                if (s[i] < min[i] || s[i] > max[i]) {
                    return null;
                }
                continue;
            }
            double t1 = (min[i] - s[i]) / d[i];
            double t2 = (max[i] - s[i]) / d[i];
            Direction entered = d[i] > 0 ? Direction.func_181076_a(Direction.AxisDirection.NEGATIVE, axes[i])
                : Direction.func_181076_a(Direction.AxisDirection.POSITIVE, axes[i]);
            double near = Math.min(t1, t2);
            double far = Math.max(t1, t2);
            if (near > tEnter || face == null && near >= tEnter) {
                tEnter = Math.max(near, tEnter);
                face = entered;
            }
            tExit = Math.min(tExit, far);
            if (tEnter > tExit) {
                return null;
            }
        }
        if (face == null) {
            return null;
        }
        Vector3d point = new Vector3d(s[0] + d[0] * tEnter, s[1] + d[1] * tEnter, s[2] + d[2] * tEnter);
        return new Hit(tEnter, point, face);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AxisAlignedBB)) {
            return false;
        }
        AxisAlignedBB b = (AxisAlignedBB) o;
        return Double.compare(b.field_72340_a, field_72340_a) == 0 && Double.compare(b.field_72338_b, field_72338_b) == 0
            && Double.compare(b.field_72339_c, field_72339_c) == 0 && Double.compare(b.field_72336_d, field_72336_d) == 0
            && Double.compare(b.field_72337_e, field_72337_e) == 0 && Double.compare(b.field_72334_f, field_72334_f) == 0;
    }

    @Override
    public int hashCode() {
        // The hash values differ from Minecraft's, which folds the six bounds starting from the
        // first one's hash rather than from 1; equal boxes still get equal hashes.
        return java.util.Arrays.hashCode(new double[]{field_72340_a, field_72338_b, field_72339_c,
            field_72336_d, field_72337_e, field_72334_f});
    }

    @Override
    public String toString() {
        return "box[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + "] -> ["
            + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]";
    }
}
