/*
 * Describes how much of a block face lies on the boundary with a neighbour as a four-bit mask, one
 * bit per quadrant, so the culler can compare two faces quadrant by quadrant. A full face is 15
 * and an empty one 0.
 */
package org.caldavo.apertureprops.client;

public final class DecalCullCoverage {
    public static final int TOP_LEFT = 1 << 0;
    public static final int TOP_RIGHT = 1 << 1;
    public static final int BOTTOM_LEFT = 1 << 2;
    public static final int BOTTOM_RIGHT = 1 << 3;
    public static final int FULL_FACE = TOP_LEFT | TOP_RIGHT | BOTTOM_LEFT | BOTTOM_RIGHT;
    public static final int NO_FACE = 0;

    private static final int TOP_HALF = TOP_LEFT | TOP_RIGHT;
    private static final int BOTTOM_HALF = BOTTOM_LEFT | BOTTOM_RIGHT;
    private static final int LEFT_HALF = TOP_LEFT | BOTTOM_LEFT;
    private static final int RIGHT_HALF = TOP_RIGHT | BOTTOM_RIGHT;

    private DecalCullCoverage() {}

    public static int slabBoundaryCoverage(net.minecraft.state.properties.SlabType type,
                                           net.minecraft.util.Direction face) {
        // Double slabs fill the face. A top slab fills its UP face and a bottom slab its DOWN
        // face, and any face that is neither UP nor DOWN is half filled. Example: a BOTTOM slab
        // asked for NORTH gives BOTTOM_HALF, which is 12.
        if (type == net.minecraft.state.properties.SlabType.DOUBLE) return FULL_FACE;
        if (face == net.minecraft.util.Direction.UP) {
            return type == net.minecraft.state.properties.SlabType.TOP ? FULL_FACE : NO_FACE;
        }
        if (face == net.minecraft.util.Direction.DOWN) {
            return type == net.minecraft.state.properties.SlabType.BOTTOM ? FULL_FACE : NO_FACE;
        }
        return type == net.minecraft.state.properties.SlabType.TOP ? TOP_HALF : BOTTOM_HALF;
    }

    public static int verticalSlabBoundaryCoverage(net.minecraft.util.Direction facing,
                                                   net.minecraft.state.properties.SlabType type,
                                                   net.minecraft.util.Direction face) {
        if (type == net.minecraft.state.properties.SlabType.DOUBLE) return FULL_FACE;
        // The occupied side is facing for a BOTTOM slab and its opposite for a TOP slab. Faces on
        // that axis are full when they are the occupied side and empty otherwise.
        net.minecraft.util.Direction occupied = type == net.minecraft.state.properties.SlabType.TOP
                ? facing.func_176734_d()
                : facing;
        if (face.func_176740_k() == occupied.func_176740_k()) return face == occupied ? FULL_FACE : NO_FACE;
        // Faces across the axis get the half next to the occupied side. Example: facing NORTH and
        // BOTTOM, asked for WEST, gives TOP_LEFT | BOTTOM_LEFT, which is 5.
        switch (occupied) {
            case NORTH:
                if (face == net.minecraft.util.Direction.WEST) return TOP_LEFT | BOTTOM_LEFT;
                if (face == net.minecraft.util.Direction.EAST) return TOP_RIGHT | BOTTOM_RIGHT;
                return face == net.minecraft.util.Direction.DOWN ? TOP_HALF : BOTTOM_HALF;
            case SOUTH:
                if (face == net.minecraft.util.Direction.WEST) return TOP_RIGHT | BOTTOM_RIGHT;
                if (face == net.minecraft.util.Direction.EAST) return TOP_LEFT | BOTTOM_LEFT;
                return face == net.minecraft.util.Direction.UP ? TOP_HALF : BOTTOM_HALF;
            case WEST:
                if (face == net.minecraft.util.Direction.NORTH) return TOP_RIGHT | BOTTOM_RIGHT;
                if (face == net.minecraft.util.Direction.SOUTH) return TOP_LEFT | BOTTOM_LEFT;
                return TOP_RIGHT | BOTTOM_RIGHT;
            case EAST:
                if (face == net.minecraft.util.Direction.NORTH) return TOP_LEFT | BOTTOM_LEFT;
                if (face == net.minecraft.util.Direction.SOUTH) return TOP_RIGHT | BOTTOM_RIGHT;
                return TOP_LEFT | BOTTOM_LEFT;
            default:
                return NO_FACE;
        }
    }

    public static boolean covers(int coverer, int covered) {
        // An empty covered mask never counts as covered; otherwise every bit of covered must also
        // be set in coverer. For example, 15 covers 12 but 3 does not.
        return covered != NO_FACE && (coverer & covered) == covered;
    }

    public static boolean includes(int coverage, boolean left, boolean top) {
        // True when the single quadrant chosen by left and top is set in the mask.
        return (coverage & bit(left, top)) != 0;
    }

    private static int bit(boolean left, boolean top) {
        if (top) return left ? TOP_LEFT : TOP_RIGHT;
        return left ? BOTTOM_LEFT : BOTTOM_RIGHT;
    }
}
