/*
 * Outline shapes for a frame block whose placement comes from the inherited FACING, FACE and STATE
 * properties. A player holding this block's item sees one solid 3-pixel slab. Otherwise the shape
 * is a thin centre plate plus the 1-pixel border strips that STATE keeps. Every piece is modelled
 * once for a NORTH-facing wall mount and then reoriented by calculateShape.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.state.properties.AttachFace;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;

public class SolidAdvancedFrameBlock extends AdvancedFrameBlock {

    public SolidAdvancedFrameBlock(Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        Direction direction = state.func_177229_b(FACING);
        AttachFace attachFace = state.func_177229_b(FACE);
        FrameState frameState = state.func_177229_b(STATE);

        // When getEntity gives nothing, instanceof fails and the frame outline is used; the main
        // hand and the offhand are both checked.
        if (context.getEntity() instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) context.getEntity();
            if (player.func_184614_ca().func_77973_b() == this.func_199767_j() || player.func_184592_cb().func_77973_b() == this.func_199767_j()) {
                return calculateShape(attachFace, direction, 0, 0, 13, 16, 16, 16);
            }
        }

        VoxelShape left = calculateShape(attachFace, direction, 0, 0, 13, 1, 16, 16);
        VoxelShape right = calculateShape(attachFace, direction, 15, 0, 13, 16, 16, 16);
        VoxelShape bottom = calculateShape(attachFace, direction, 0, 0, 13, 16, 1, 16);
        VoxelShape top = calculateShape(attachFace, direction, 0, 15, 13, 16, 16, 16);
        VoxelShape plate = calculateShape(attachFace, direction, 0, 0, 14, 16, 16, 15);

        // Each named STATE drops the strips on the sides it omits; for example, TOP keeps left,
        // right and top. Any other value keeps all four strips.
        switch (frameState) {
            case TOP:
                return VoxelShapes.func_216384_a(left, right, top, plate);
            case BOTTOM:
                return VoxelShapes.func_216384_a(left, right, bottom, plate);
            case TOP_LEFT:
                return VoxelShapes.func_216384_a(left, top, plate);
            case TOP_RIGHT:
                return VoxelShapes.func_216384_a(right, top, plate);
            case BOTTOM_LEFT:
                return VoxelShapes.func_216384_a(left, bottom, plate);
            case BOTTOM_RIGHT:
                return VoxelShapes.func_216384_a(right, bottom, plate);
            default:
                return VoxelShapes.func_216384_a(left, right, bottom, top, plate);
        }
    }

    private VoxelShape calculateShape(AttachFace attachFace, Direction facing, double x1, double y1, double z1, double x2, double y2, double z2) {
        double nX1 = x1 / 16.0;
        double nY1 = y1 / 16.0;
        double nZ1 = z1 / 16.0;
        double nX2 = x2 / 16.0;
        double nY2 = y2 / 16.0;
        double nZ2 = z2 / 16.0;

        double tX1, tY1, tZ1, tX2, tY2, tZ2;

        // Pixel values are first scaled to 0..1. FLOOR turns the slab's depth into height, so z
        // 13..16 becomes y 0..3/16 on the floor. CEILING maps the same depth to y 13/16..1.
        if (attachFace == AttachFace.WALL) {
            tX1 = nX1; tY1 = nY1; tZ1 = nZ1; tX2 = nX2; tY2 = nY2; tZ2 = nZ2;
        } else if (attachFace == AttachFace.FLOOR) {
            tX1 = nX1; tY1 = 1.0 - nZ2; tZ1 = nY1;
            tX2 = nX2; tY2 = 1.0 - nZ1; tZ2 = nY2;
        } else {
            tX1 = nX1; tY1 = nZ1; tZ1 = 1.0 - nY2;
            tX2 = nX2; tY2 = nZ2; tZ2 = 1.0 - nY1;
        }

        // Rotating about the vertical axis puts the slab against the side opposite FACING (NORTH:
        // z 13/16..1, EAST: x 0..3/16). Each case swaps bounds so each minimum stays below its
        // maximum.
        switch (facing) {
            case SOUTH:
                return VoxelShapes.func_197873_a(1.0 - tX2, tY1, 1.0 - tZ2, 1.0 - tX1, tY2, 1.0 - tZ1);
            case WEST:
                return VoxelShapes.func_197873_a(tZ1, tY1, 1.0 - tX2, tZ2, tY2, 1.0 - tX1);
            case EAST:
                return VoxelShapes.func_197873_a(1.0 - tZ2, tY1, tX1, 1.0 - tZ1, tY2, tX2);
            case NORTH:
            default:
                return VoxelShapes.func_197873_a(tX1, tY1, tZ1, tX2, tY2, tZ2);
        }
    }
}
