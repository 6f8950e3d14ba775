/*
 * Computes where a laser locks onto a laser catcher block: a point a quarter block from the block
 * center, on the side opposite the catcher's facing.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

import org.caldavo.apertureprops.block.LaserCatcherBlock;

public final class LaserCatcherHelper {
    private LaserCatcherHelper() {
    }

    public static boolean isLaserCatcher(BlockState state) {
        return state != null && state.func_177230_c() instanceof LaserCatcherBlock;
    }

    public static Vector3d snapPoint(World world, BlockPos pos, BlockState state) {
        // Only a catcher state that has the FACING property gets the offset point; any other
        // state, including null, takes the fallback below.
        if (isLaserCatcher(state) && state.func_235901_b_(LaserCatcherBlock.FACING)) {
            return snapPoint(pos, state.func_177229_b(LaserCatcherBlock.FACING));
        }
        return Vector3d.func_237489_a_(pos);
    }

    /**
     * Pos (10, 64, -3) facing NORTH gives (10.5, 64.5, -2.25).
     */
    public static Vector3d snapPoint(BlockPos pos, Direction facing) {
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
}
