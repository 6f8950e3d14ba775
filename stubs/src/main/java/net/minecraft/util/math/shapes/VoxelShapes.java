// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.shapes.VoxelShapes: the members the mod calls, written from its calls.
package net.minecraft.util.math.shapes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.util.math.AxisAlignedBB;

/** Makes and combines shapes. Combination is exact: the space is cut at every box face and each cell is kept or not. */
public final class VoxelShapes {
    private static final VoxelShape EMPTY = new VoxelShape(Collections.emptyList());
    private static final VoxelShape FULL_CUBE = new VoxelShape(Collections.singletonList(new AxisAlignedBB(0, 0, 0, 1, 1, 1)));

    private VoxelShapes() {
    }

    /** Receives a box's min and max corners. */
    @FunctionalInterface
    public interface ILineConsumer {
        void consume(double x1, double y1, double z1, double x2, double y2, double z2);
    }

    /** empty. */
    public static VoxelShape func_197880_a() {
        return EMPTY;
    }

    /** fullCube: the unit block cell. */
    public static VoxelShape func_197868_b() {
        return FULL_CUBE;
    }

    /** create from bounds; a box without volume gives the empty shape. */
    public static VoxelShape func_197873_a(double x1, double y1, double z1, double x2, double y2, double z2) {
        return func_197881_a(new AxisAlignedBB(x1, y1, z1, x2, y2, z2));
    }

    /** create from a box; a box without volume gives the empty shape. */
    public static VoxelShape func_197881_a(AxisAlignedBB box) {
        if (box.func_216364_b() < 1.0E-7D || box.func_216360_c() < 1.0E-7D || box.func_216362_d() < 1.0E-7D) {
            return EMPTY;
        }
        return new VoxelShape(Collections.singletonList(box));
    }

    /** or of two shapes. */
    public static VoxelShape func_197872_a(VoxelShape a, VoxelShape b) {
        return func_197878_a(a, b, IBooleanFunction.field_223244_o_);
    }

    public static VoxelShape or(VoxelShape a, VoxelShape b) {
        return func_197872_a(a, b);
    }

    /** or of many shapes. */
    public static VoxelShape func_216384_a(VoxelShape first, VoxelShape... others) {
        List<AxisAlignedBB> all = new ArrayList<>(first.func_197756_d());
        for (VoxelShape s : others) {
            all.addAll(s.func_197756_d());
        }
        return combine(all, Collections.emptyList(), IBooleanFunction.field_223244_o_);
    }

    /** combineAndSimplify: the cells where the function of (in first, in second) holds. */
    public static VoxelShape func_197878_a(VoxelShape a, VoxelShape b, IBooleanFunction function) {
        return combine(a.func_197756_d(), b.func_197756_d(), function);
    }

    private static VoxelShape combine(List<AxisAlignedBB> a, List<AxisAlignedBB> b, IBooleanFunction function) {
        if (function.apply(false, false)) {
            throw new IllegalArgumentException("A shape function true outside both shapes has no finite result");
        }
        double[] xs = cuts(a, b, 0);
        double[] ys = cuts(a, b, 1);
        double[] zs = cuts(a, b, 2);
        int nx = xs.length - 1;
        int ny = ys.length - 1;
        int nz = zs.length - 1;
        if (nx <= 0 || ny <= 0 || nz <= 0) {
            return EMPTY;
        }
        boolean[] inA = fill(a, xs, ys, zs);
        boolean[] inB = fill(b, xs, ys, zs);
        boolean[] keep = new boolean[nx * ny * nz];
        boolean any = false;
        for (int i = 0; i < keep.length; i++) {
            keep[i] = function.apply(inA[i], inB[i]);
            any |= keep[i];
        }
        if (!any) {
            return EMPTY;
        }
        // Greedy merge: grow each unused kept cell along X, then Y, then Z.
        boolean[] used = new boolean[keep.length];
        List<AxisAlignedBB> out = new ArrayList<>();
        for (int z = 0; z < nz; z++) {
            for (int y = 0; y < ny; y++) {
                for (int x = 0; x < nx; x++) {
                    int idx = (z * ny + y) * nx + x;
                    if (!keep[idx] || used[idx]) {
                        continue;
                    }
                    int x2 = x + 1;
                    while (x2 < nx && free(keep, used, (z * ny + y) * nx + x2)) {
                        x2++;
                    }
                    int y2 = y + 1;
                    while (y2 < ny && rowFree(keep, used, nx, ny, x, x2, y2, z)) {
                        y2++;
                    }
                    int z2 = z + 1;
                    while (z2 < nz && slabFree(keep, used, nx, ny, x, x2, y, y2, z2)) {
                        z2++;
                    }
                    for (int zz = z; zz < z2; zz++) {
                        for (int yy = y; yy < y2; yy++) {
                            for (int xx = x; xx < x2; xx++) {
                                used[(zz * ny + yy) * nx + xx] = true;
                            }
                        }
                    }
                    out.add(new AxisAlignedBB(xs[x], ys[y], zs[z], xs[x2], ys[y2], zs[z2]));
                }
            }
        }
        return new VoxelShape(out);
    }

    private static boolean free(boolean[] keep, boolean[] used, int idx) {
        return keep[idx] && !used[idx];
    }

    private static boolean rowFree(boolean[] keep, boolean[] used, int nx, int ny, int x1, int x2, int y, int z) {
        for (int x = x1; x < x2; x++) {
            if (!free(keep, used, (z * ny + y) * nx + x)) {
                return false;
            }
        }
        return true;
    }

    private static boolean slabFree(boolean[] keep, boolean[] used, int nx, int ny, int x1, int x2, int y1, int y2, int z) {
        for (int y = y1; y < y2; y++) {
            if (!rowFree(keep, used, nx, ny, x1, x2, y, z)) {
                return false;
            }
        }
        return true;
    }

    private static double[] cuts(List<AxisAlignedBB> a, List<AxisAlignedBB> b, int axis) {
        TreeSet<Double> set = new TreeSet<>();
        for (List<AxisAlignedBB> list : Arrays.asList(a, b)) {
            for (AxisAlignedBB box : list) {
                set.add(min(box, axis));
                set.add(max(box, axis));
            }
        }
        double[] r = new double[set.size()];
        int i = 0;
        for (double d : set) {
            r[i++] = d;
        }
        return r;
    }

    private static boolean[] fill(List<AxisAlignedBB> boxes, double[] xs, double[] ys, double[] zs) {
        int nx = xs.length - 1;
        int ny = ys.length - 1;
        boolean[] cells = new boolean[nx * ny * (zs.length - 1)];
        for (AxisAlignedBB box : boxes) {
            int x1 = Arrays.binarySearch(xs, box.field_72340_a);
            int x2 = Arrays.binarySearch(xs, box.field_72336_d);
            int y1 = Arrays.binarySearch(ys, box.field_72338_b);
            int y2 = Arrays.binarySearch(ys, box.field_72337_e);
            int z1 = Arrays.binarySearch(zs, box.field_72339_c);
            int z2 = Arrays.binarySearch(zs, box.field_72334_f);
            for (int z = z1; z < z2; z++) {
                for (int y = y1; y < y2; y++) {
                    for (int x = x1; x < x2; x++) {
                        cells[(z * ny + y) * nx + x] = true;
                    }
                }
            }
        }
        return cells;
    }

    private static double min(AxisAlignedBB box, int axis) {
        return axis == 0 ? box.field_72340_a : axis == 1 ? box.field_72338_b : box.field_72339_c;
    }

    private static double max(AxisAlignedBB box, int axis) {
        return axis == 0 ? box.field_72336_d : axis == 1 ? box.field_72337_e : box.field_72334_f;
    }
}
