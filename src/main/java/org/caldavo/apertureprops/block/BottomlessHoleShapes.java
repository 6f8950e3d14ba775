/*
 * Builds occlusion shapes from one-pixel panels, measured in sixteenths of a block: a wall on each
 * unconnected side, and a floor slab for the lowest spacer.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.block.Block;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;

final class BottomlessHoleShapes {
    private static final double WALL_DEPTH = 1.0D;
    private static final double BOTTOM_DEPTH = 1.0D;

    private BottomlessHoleShapes() {
    }

    /**
     * Adds one panel from minY to maxY for each false flag. All four true gives an empty shape;
     * for example, north false with 0 to 16 gives one slab covering z 0 to 1.
     */
    static VoxelShape exteriorWallOcclusion(boolean north, boolean east, boolean south, boolean west,
                                            double minY, double maxY) {
        VoxelShape shape = VoxelShapes.func_197880_a();

        if (!north) {
            shape = VoxelShapes.func_197872_a(shape,
                    Block.func_208617_a(0, minY, 0, 16, maxY, WALL_DEPTH));
        }
        if (!south) {
            shape = VoxelShapes.func_197872_a(shape,
                    Block.func_208617_a(0, minY, 16 - WALL_DEPTH, 16, maxY, 16));
        }
        if (!west) {
            shape = VoxelShapes.func_197872_a(shape,
                    Block.func_208617_a(0, minY, 0, WALL_DEPTH, maxY, 16));
        }
        if (!east) {
            shape = VoxelShapes.func_197872_a(shape,
                    Block.func_208617_a(16 - WALL_DEPTH, minY, 0, 16, maxY, 16));
        }

        return shape;
    }

    static VoxelShape bottomSlabOcclusion() {
        return Block.func_208617_a(0, 0, 0, 16, BOTTOM_DEPTH, 16);
    }
}
