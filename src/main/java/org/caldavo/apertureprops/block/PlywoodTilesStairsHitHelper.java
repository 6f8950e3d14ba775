/*
 * Maps a hit on a stair into the model's unrotated local space, so that PlywoodTilesHitHelper can
 * pick an element as if the stair had rotation 0 (EAST, straight, bottom). The facing gives a base
 * Y rotation, corner shapes adjust it by 90 degrees, and the hit point and face are turned back by
 * that angle inside the unit block. Top-half stairs are additionally mirrored in Y and Z, with a
 * matching face swap.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.state.properties.Half;
import net.minecraft.state.properties.StairsShape;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

public final class PlywoodTilesStairsHitHelper {
    private PlywoodTilesStairsHitHelper() {
    }

    public static int elementForHit(Direction stairFacing, BlockPos pos, Vector3d location, Direction face) {
        return elementForHit(stairFacing, StairsShape.STRAIGHT, Half.BOTTOM, pos, location, face);
    }

    public static int elementForHit(
            Direction stairFacing,
            StairsShape shape,
            Half half,
            BlockPos pos,
            Vector3d location,
            Direction face) {
        double x = location.field_72450_a - pos.func_177958_n();
        double y = location.field_72448_b - pos.func_177956_o();
        double z = location.field_72449_c - pos.func_177952_p();
        int rotationY = modelRotationY(stairFacing, shape, half);
        double modelX;
        double modelZ;
        // Turns the horizontal offset back by rotationY about the block centre. For example, local
        // x 0.25, z 0.75 becomes modelX 0.75, modelZ 0.75 at 90, and 0.75, 0.25 at 180.
        switch (rotationY) {
            case 90:
                modelX = z;
                modelZ = 1.0D - x;
                break;
            case 180:
                modelX = 1.0D - x;
                modelZ = 1.0D - z;
                break;
            case 270:
                modelX = 1.0D - z;
                modelZ = x;
                break;
            default:
                modelX = x;
                modelZ = z;
                break;
        }
        double modelY = y;
        Direction modelFace = modelFaceFor(rotationY, face);
        if (half == Half.TOP) {
            // Top stairs: flip Y/Z for the hit point and mirror the model-space face accordingly.
            modelY = 1.0D - modelY;
            modelZ = 1.0D - modelZ;
            // Only Y and Z are flipped, which is why modelFaceForTopHalf swaps NORTH/SOUTH and
            // UP/DOWN but leaves EAST and WEST as they are.
            modelFace = modelFaceForTopHalf(modelFace);
        }
        // Adding pos back gives the helper an absolute point of the same form as the incoming
        // location.
        return PlywoodTilesHitHelper.elementForHit(pos, new Vector3d(pos.func_177958_n() + modelX, pos.func_177956_o() + modelY, pos.func_177952_p() + modelZ), modelFace);
    }

    /**
     * Left corners only adjust bottom halves, and right corners only adjust top halves. For
     * example, EAST bottom INNER_LEFT gives 0 - 90 = -90, which floorMod turns into 270; NORTH top
     * OUTER_RIGHT gives 360, which is returned as 0.
     */
    private static int modelRotationY(Direction stairFacing, StairsShape shape, Half half) {
        int rotation = straightModelRotationY(stairFacing);
        // Corner shapes turn the model by a further 90 degrees.
        if (half == Half.BOTTOM && isLeftCorner(shape)) {
            rotation -= 90;
        } else if (half == Half.TOP && isRightCorner(shape)) {
            rotation += 90;
        }
        return Math.floorMod(rotation, 360);
    }

    private static int straightModelRotationY(Direction stairFacing) {
        switch (stairFacing) {
            case SOUTH:
                return 90;
            case WEST:
                return 180;
            case NORTH:
                return 270;
            case EAST:
            default:
                return 0;
        }
    }

    private static boolean isLeftCorner(StairsShape shape) {
        return shape == StairsShape.INNER_LEFT || shape == StairsShape.OUTER_LEFT;
    }

    private static boolean isRightCorner(StairsShape shape) {
        return shape == StairsShape.INNER_RIGHT || shape == StairsShape.OUTER_RIGHT;
    }

    /**
     * Faces whose axis passes func_200128_b are returned unchanged; other faces are turned by the
     * same angle as the coordinates.
     */
    private static Direction modelFaceFor(int rotationY, Direction face) {
        if (face.func_176740_k().func_200128_b()) {
            return face;
        }
        switch (rotationY) {
            case 90:
                return face.func_176735_f();
            case 180:
                return face.func_176734_d();
            case 270:
                return face.func_176746_e();
            default:
                return face;
        }
    }

    private static Direction modelFaceForTopHalf(Direction face) {
        switch (face) {
            case SOUTH:
                return Direction.NORTH;
            case NORTH:
                return Direction.SOUTH;
            case UP:
                return Direction.DOWN;
            case DOWN:
                return Direction.UP;
            case EAST:
            case WEST:
            default:
                return face;
        }
    }
}
