/*
 * Gives a rotatable pillar block a hollow square-frame collision shape that follows its axis,
 * while its outline stays a full cube. Each of the three precomputed shapes has four 2-pixel
 * corner posts running the full 16 pixels along the axis. It also has four 0.1-pixel walls lined
 * up with the posts' inner faces, so the space between the walls stays open.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.block.BlockState;
import net.minecraft.block.RotatedPillarBlock;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;

public class RustyTrussBlock extends RotatedPillarBlock {

    // Наборы хитбоксов для Y, X и Z ориентаций
    protected static final VoxelShape SHAPE_Y = VoxelShapes.func_216384_a(
        func_208617_a(0, 0, 0, 2, 16, 2),
        func_208617_a(14, 0, 0, 16, 16, 2),
        func_208617_a(0, 0, 14, 2, 16, 16),
        func_208617_a(14, 0, 14, 16, 16, 16),
        
        func_208617_a(2, 0, 2, 14, 16, 2.1),
        func_208617_a(2, 0, 13.9, 14, 16, 14),
        func_208617_a(1.9, 0, 2, 2, 16, 14),
        func_208617_a(13.9, 0, 2, 14, 16, 14)
    );

    /**
     * Same layout as SHAPE_Y with the long dimension moved to X: the posts sit at the Y/Z corners
     * and the thin walls span Y and Z between 2 and 14.
     */
    protected static final VoxelShape SHAPE_X = VoxelShapes.func_216384_a(
        func_208617_a(0, 0, 0, 16, 2, 2),
        func_208617_a(0, 14, 0, 16, 16, 2),
        func_208617_a(0, 0, 14, 16, 2, 16),
        func_208617_a(0, 14, 14, 16, 16, 16),
        
        func_208617_a(0, 2, 2, 16, 14, 2.1),
        func_208617_a(0, 2, 13.9, 16, 14, 14),
        func_208617_a(0, 1.9, 2, 16, 2, 14),
        func_208617_a(0, 13.9, 2, 16, 14, 14)
    );

    protected static final VoxelShape SHAPE_Z = VoxelShapes.func_216384_a(
        func_208617_a(0, 0, 0, 2, 2, 16),
        func_208617_a(14, 0, 0, 16, 2, 16),
        func_208617_a(0, 14, 0, 2, 16, 16),
        func_208617_a(14, 14, 0, 16, 16, 16),
        
        func_208617_a(2, 2, 0, 14, 2.1, 16),
        func_208617_a(2, 13.9, 0, 14, 14, 16),
        func_208617_a(1.9, 2, 0, 2, 14, 16),
        func_208617_a(13.9, 2, 0, 14, 14, 16)
    );

    public RustyTrussBlock(Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
        // Контур выделения — всегда полный блок
        return VoxelShapes.func_197868_b();
    }

    /**
     * Unlike the outline above, this shape depends on the block's axis property.
     */
    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
        Direction.Axis axis = state.func_177229_b(field_176298_M);
        // Y and any other axis value fall through to SHAPE_Y, so the switch always returns a
        // shape.
        switch (axis) {
            case X: return SHAPE_X;
            case Z: return SHAPE_Z;
            case Y:
            default: return SHAPE_Y;
        }
    }
}
