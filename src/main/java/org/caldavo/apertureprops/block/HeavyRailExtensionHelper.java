/*
 * Holds the pure geometry for extending a rail run: which way to grow from a click, and which cell
 * comes after the matching rails. Vertical rails grow up or down; horizontal rails grow along the
 * wall, across FACING's axis.
 */
package org.caldavo.apertureprops.block;

import java.util.function.Predicate;

import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

final class HeavyRailExtensionHelper {
    private HeavyRailExtensionHelper() {
    }

    /**
     * The side of the cell's midpoint that was clicked sets the sign; for example, a vertical rail
     * at y=64 clicked at y=64.3 gives local 0.3, so DOWN.
     */
    static Direction extensionDirection(Direction facing, RailDirection railDirection, BlockPos clickedPos, Vector3d clickLocation) {
        Direction.Axis axis = extensionAxis(facing, railDirection);
        double local = coordinate(axis, clickLocation) - coordinate(axis, clickedPos);
        return directionFor(axis, local >= 0.5D);
    }

    /**
     * Starts one step out and keeps stepping while the predicate matches, returning the first cell
     * that does not match, whether free or blocked.
     */
    static BlockPos findExtensionTarget(BlockPos clickedPos, Direction extensionDirection, Predicate<BlockPos> isMatchingRail) {
        BlockPos target = clickedPos.func_177972_a(extensionDirection);
        while (isMatchingRail.test(target)) {
            target = target.func_177972_a(extensionDirection);
        }
        return target;
    }

    private static Direction.Axis extensionAxis(Direction facing, RailDirection railDirection) {
        if (railDirection == RailDirection.VERTICAL) {
            return Direction.Axis.Y;
        }
        // A horizontal rail runs along its wall, so a wall facing on Z extends along X, and
        // otherwise along Z.
        return facing.func_176740_k() == Direction.Axis.Z ? Direction.Axis.X : Direction.Axis.Z;
    }

    private static double coordinate(Direction.Axis axis, Vector3d vector) {
        if (axis == Direction.Axis.X) return vector.field_72450_a;
        if (axis == Direction.Axis.Y) return vector.field_72448_b;
        return vector.field_72449_c;
    }

    private static int coordinate(Direction.Axis axis, BlockPos pos) {
        if (axis == Direction.Axis.X) return pos.func_177958_n();
        if (axis == Direction.Axis.Y) return pos.func_177956_o();
        return pos.func_177952_p();
    }

    private static Direction directionFor(Direction.Axis axis, boolean positive) {
        if (axis == Direction.Axis.X) {
            return positive ? Direction.EAST : Direction.WEST;
        }
        if (axis == Direction.Axis.Y) {
            return positive ? Direction.UP : Direction.DOWN;
        }
        return positive ? Direction.SOUTH : Direction.NORTH;
    }
}
