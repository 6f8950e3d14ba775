/*
 * Gives two reference points of a laser emitter block: an anchor and the beam origin. Both are
 * moved off the block center only along the facing axis, toward the side opposite the facing.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

public final class LaserEmitterHelper {
    /** Nozzle tip coordinate along the facing axis (19/32 of a block). */
    private static final double NOZZLE_TIP = 0.5D + 0.59375D - 0.5D;

    private LaserEmitterHelper() {
    }

    /** Anchor a quarter block from the center, opposite the facing. */
    public static Vector3d emitAnchor(BlockPos pos, Direction facing) {
        // Same offsets as LaserCatcherHelper.snapPoint, so an emitter anchor and a catcher snap
        // point with the same facing sit at the same spot within their blocks.
        double x = 0.5D;
        double y = 0.5D;
        double z = 0.5D;
        switch (facing) {
            case NORTH:
                z = 0.75D;
                break;
            case SOUTH:
                z = 0.25D;
                break;
            case WEST:
                x = 0.75D;
                break;
            case EAST:
                x = 0.25D;
                break;
            case UP:
                y = 0.25D;
                break;
            case DOWN:
                y = 0.75D;
                break;
        }
        return new Vector3d(pos.func_177958_n() + x, pos.func_177956_o() + y, pos.func_177952_p() + z);
    }

    /** Origin for ray-cast and beam path building. */
    public static Vector3d beamStart(BlockPos pos, Direction facing) {
        // One coordinate moves 3/32 block from the center: pos (0, 0, 0) facing EAST gives x = 1 -
        // 0.59375 = 0.40625, so the start is (0.40625, 0.5, 0.5).
        double x = 0.5D;
        double y = 0.5D;
        double z = 0.5D;
        switch (facing) {
            case NORTH:
                z = NOZZLE_TIP;
                break;
            case SOUTH:
                z = 1D - NOZZLE_TIP;
                break;
            case WEST:
                x = NOZZLE_TIP;
                break;
            case EAST:
                x = 1D - NOZZLE_TIP;
                break;
            case UP:
                y = 1D - NOZZLE_TIP;
                break;
            case DOWN:
                y = NOZZLE_TIP;
                break;
        }
        return new Vector3d(pos.func_177958_n() + x, pos.func_177956_o() + y, pos.func_177952_p() + z);
    }
}
