// Stand-in for Minecraft 1.16.5's net.minecraft.util.Direction: the members the mod calls, written from its calls.
package net.minecraft.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;

import net.minecraft.util.math.vector.Vector3i;

public enum Direction implements IStringSerializable {
    DOWN(0, -1, "down", AxisDirection.NEGATIVE, Axis.Y, 0, -1, 0),
    UP(1, -1, "up", AxisDirection.POSITIVE, Axis.Y, 0, 1, 0),
    NORTH(2, 2, "north", AxisDirection.NEGATIVE, Axis.Z, 0, 0, -1),
    SOUTH(3, 0, "south", AxisDirection.POSITIVE, Axis.Z, 0, 0, 1),
    WEST(4, 1, "west", AxisDirection.NEGATIVE, Axis.X, -1, 0, 0),
    EAST(5, 3, "east", AxisDirection.POSITIVE, Axis.X, 1, 0, 0);

    private static final Direction[] BY_INDEX = values();
    /** Horizontal order: south, west, north, east (index * 90 degrees is the yaw). */
    private static final Direction[] BY_HORIZONTAL_INDEX = {SOUTH, WEST, NORTH, EAST};

    private final int index;
    private final int horizontalIndex;
    private final String name;
    private final AxisDirection axisDirection;
    private final Axis axis;
    private final Vector3i directionVec;

    Direction(int index, int horizontalIndex, String name, AxisDirection axisDirection, Axis axis, int x, int y, int z) {
        this.index = index;
        this.horizontalIndex = horizontalIndex;
        this.name = name;
        this.axisDirection = axisDirection;
        this.axis = axis;
        this.directionVec = new Vector3i(x, y, z);
    }

    /** getIndex: 0..5 in the order DOWN, UP, NORTH, SOUTH, WEST, EAST. */
    public int func_176745_a() {
        return index;
    }

    /** getHorizontalIndex: 0..3 for SOUTH, WEST, NORTH, EAST; -1 for UP and DOWN. */
    public int func_176736_b() {
        return horizontalIndex;
    }

    /** getAxisDirection. */
    public AxisDirection func_176743_c() {
        return axisDirection;
    }

    /** getOpposite. */
    public Direction func_176734_d() {
        switch (this) {
            case DOWN: return UP;
            case UP: return DOWN;
            case NORTH: return SOUTH;
            case SOUTH: return NORTH;
            case WEST: return EAST;
            default: return WEST;
        }
    }

    public Direction getOpposite() {
        return func_176734_d();
    }

    /** rotateY: clockwise seen from above (NORTH -> EAST -> SOUTH -> WEST). */
    public Direction func_176746_e() {
        switch (this) {
            case NORTH: return EAST;
            case EAST: return SOUTH;
            case SOUTH: return WEST;
            case WEST: return NORTH;
            default: throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        }
    }

    public Direction rotateY() {
        return func_176746_e();
    }

    /** rotateYCCW: counter-clockwise seen from above. */
    public Direction func_176735_f() {
        switch (this) {
            case NORTH: return WEST;
            case WEST: return SOUTH;
            case SOUTH: return EAST;
            case EAST: return NORTH;
            default: throw new IllegalStateException("Unable to get CCW facing of " + this);
        }
    }

    /** getXOffset. */
    public int func_82601_c() {
        return directionVec.func_177958_n();
    }

    /** getYOffset. */
    public int func_96559_d() {
        return directionVec.func_177956_o();
    }

    /** getZOffset. */
    public int func_82599_e() {
        return directionVec.func_177952_p();
    }

    /** getName2: the lower-case name. */
    public String func_176742_j() {
        return name;
    }

    /** getAxis. */
    public Axis func_176740_k() {
        return axis;
    }

    public Axis getAxis() {
        return axis;
    }

    /** getHorizontalAngle: the yaw in degrees (south 0, west 90, north 180, east 270). */
    public float func_185119_l() {
        return (float) ((horizontalIndex & 3) * 90);
    }

    /** getDirectionVec. */
    public Vector3i func_176730_m() {
        return directionVec;
    }

    @Override
    public String func_176610_l() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** byName: null for an unknown name. */
    public static Direction func_176739_a(String name) {
        if (name == null) {
            return null;
        }
        for (Direction d : BY_INDEX) {
            if (d.name.equals(name.toLowerCase(java.util.Locale.ROOT))) {
                return d;
            }
        }
        return null;
    }

    /** byIndex (wraps around). */
    public static Direction func_82600_a(int index) {
        // A negative index wraps with floorMod in this stub, so -1 gives EAST (slot 5), whereas
        // Minecraft's byIndex takes the absolute value of index % 6, so -1 gives UP there;
        // non-negative indices agree.
        return BY_INDEX[Math.floorMod(index, BY_INDEX.length)];
    }

    /** byHorizontalIndex (wraps around). */
    public static Direction func_176731_b(int horizontalIndex) {
        // As with byIndex, floorMod sends -1 to EAST here, while Minecraft takes the absolute
        // value of index % 4 and sends -1 to WEST; func_176733_a masks with & 3 first, so it is
        // not affected.
        return BY_HORIZONTAL_INDEX[Math.floorMod(horizontalIndex, 4)];
    }

    /** fromAngle: the horizontal direction nearest to a yaw in degrees. */
    public static Direction func_176733_a(double angle) {
        return func_176731_b((int) Math.floor(angle / 90.0D + 0.5D) & 3);
    }

    /** getFacingFromAxisDirection. */
    public static Direction func_181076_a(AxisDirection axisDirection, Axis axis) {
        for (Direction d : BY_INDEX) {
            if (d.axisDirection == axisDirection && d.axis == axis) {
                return d;
            }
        }
        throw new IllegalArgumentException("No such direction: " + axisDirection + " " + axis);
    }

    /** getFacingFromVector: the direction closest to the vector (NORTH for a zero vector). */
    public static Direction func_210769_a(double x, double y, double z) {
        Direction best = NORTH;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : BY_INDEX) {
            double dot = x * d.func_82601_c() + y * d.func_96559_d() + z * d.func_82599_e();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return bestDot > 0 ? best : NORTH;
    }

    public enum Axis implements IStringSerializable, Predicate<Direction> {
        X("x"),
        Y("y"),
        Z("z");

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        /** isVertical. */
        public boolean func_200128_b() {
            return this == Y;
        }

        /** isHorizontal. */
        public boolean func_176722_c() {
            return this != Y;
        }

        /** getPlane. */
        public Plane func_176716_d() {
            return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL;
        }

        /** getCoordinate of integer coordinates. */
        public int func_196052_a(int x, int y, int z) {
            switch (this) {
                case X: return x;
                case Y: return y;
                default: return z;
            }
        }

        /** getCoordinate of double coordinates. */
        public double func_196051_a(double x, double y, double z) {
            switch (this) {
                case X: return x;
                case Y: return y;
                default: return z;
            }
        }

        @Override
        public boolean test(Direction direction) {
            return direction != null && direction.func_176740_k() == this;
        }

        @Override
        public String func_176610_l() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public enum AxisDirection {
        POSITIVE,
        NEGATIVE
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(new Direction[]{NORTH, EAST, SOUTH, WEST}),
        VERTICAL(new Direction[]{UP, DOWN});

        private final Direction[] facings;

        Plane(Direction[] facings) {
            this.facings = facings;
        }

        @Override
        public boolean test(Direction direction) {
            return direction != null && direction.func_176740_k().func_176716_d() == this;
        }

        @Override
        public Iterator<Direction> iterator() {
            return Arrays.asList(facings).iterator();
        }
    }
}
