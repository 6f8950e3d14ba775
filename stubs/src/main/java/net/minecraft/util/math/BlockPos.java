// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.BlockPos: the members the mod calls, written from its calls.
package net.minecraft.util.math;

import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3i;

/** An immutable block position; Mutable is the changeable cursor. */
public class BlockPos extends Vector3i {
    public static final BlockPos field_177992_a = new BlockPos(0, 0, 0);

    // Long packing: 26 bits X, 26 bits Z, 12 bits Y (X high, then Z, then Y low).
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1L;
    private static final long Y_MASK = (1L << Y_BITS) - 1L;
    private static final int Z_SHIFT = Y_BITS;
    private static final int X_SHIFT = Y_BITS + XZ_BITS;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(double x, double y, double z) {
        super(x, y, z);
    }

    public BlockPos(Vector3d vec) {
        this(vec.field_72450_a, vec.field_72448_b, vec.field_72449_c);
    }

    public BlockPos(Vector3i vec) {
        this(vec.func_177958_n(), vec.func_177956_o(), vec.func_177952_p());
    }

    /** toLong. */
    public long func_218275_a() {
        return func_218276_a(func_177958_n(), func_177956_o(), func_177952_p());
    }

    /** pack(x, y, z) into a long. */
    public static long func_218276_a(int x, int y, int z) {
        return ((x & XZ_MASK) << X_SHIFT) | ((z & XZ_MASK) << Z_SHIFT) | (y & Y_MASK);
    }

    /** fromLong. */
    public static BlockPos func_218283_e(long packed) {
        int x = (int) (packed << (64 - X_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
        int z = (int) (packed << (64 - Z_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        return new BlockPos(x, y, z);
    }

    /** add. */
    public BlockPos func_177963_a(double x, double y, double z) {
        if (x == 0 && y == 0 && z == 0) {
            return this;
        }
        return new BlockPos(func_177958_n() + x, func_177956_o() + y, func_177952_p() + z);
    }

    /** add. */
    public BlockPos func_177982_a(int x, int y, int z) {
        if (x == 0 && y == 0 && z == 0) {
            return this;
        }
        return new BlockPos(func_177958_n() + x, func_177956_o() + y, func_177952_p() + z);
    }

    /** up. */
    public BlockPos func_177984_a() {
        return func_177972_a(Direction.UP);
    }

    public BlockPos up() {
        return func_177984_a();
    }

    /** up by n. */
    public BlockPos func_177981_b(int n) {
        return func_177967_a(Direction.UP, n);
    }

    /** down. */
    public BlockPos func_177977_b() {
        return func_177972_a(Direction.DOWN);
    }

    public BlockPos down() {
        return func_177977_b();
    }

    /** down by n. */
    public BlockPos func_177979_c(int n) {
        return func_177967_a(Direction.DOWN, n);
    }

    /** north. */
    public BlockPos func_177978_c() {
        return func_177972_a(Direction.NORTH);
    }

    /** south. */
    public BlockPos func_177968_d() {
        return func_177972_a(Direction.SOUTH);
    }

    /** west. */
    public BlockPos func_177976_e() {
        return func_177972_a(Direction.WEST);
    }

    /** east. */
    public BlockPos func_177974_f() {
        return func_177972_a(Direction.EAST);
    }

    /** offset one step in a direction. */
    public BlockPos func_177972_a(Direction direction) {
        return func_177967_a(direction, 1);
    }

    public BlockPos offset(Direction direction) {
        return func_177972_a(direction);
    }

    /** offset n steps in a direction. */
    public BlockPos func_177967_a(Direction direction, int n) {
        if (n == 0) {
            return this;
        }
        return new BlockPos(func_177958_n() + direction.func_82601_c() * n,
            func_177956_o() + direction.func_96559_d() * n,
            func_177952_p() + direction.func_82599_e() * n);
    }

    /** toImmutable. */
    public BlockPos func_185334_h() {
        return this;
    }

    public BlockPos toImmutable() {
        return func_185334_h();
    }

    /** The changeable position cursor. */
    public static class Mutable extends BlockPos {
        public Mutable() {
            this(0, 0, 0);
        }

        public Mutable(int x, int y, int z) {
            super(x, y, z);
        }

        /** setPos. */
        public BlockPos.Mutable func_181079_c(int x, int y, int z) {
            setX(x);
            setY(y);
            setZ(z);
            return this;
        }

        @Override
        public BlockPos func_185334_h() {
            return new BlockPos(func_177958_n(), func_177956_o(), func_177952_p());
        }

        @Override
        public BlockPos func_177963_a(double x, double y, double z) {
            return super.func_177963_a(x, y, z).func_185334_h();
        }

        @Override
        public BlockPos func_177982_a(int x, int y, int z) {
            return super.func_177982_a(x, y, z).func_185334_h();
        }

        @Override
        public BlockPos func_177967_a(Direction direction, int n) {
            return super.func_177967_a(direction, n).func_185334_h();
        }
    }
}
