/*
 * Pillar-style truss block. Its inherited axis property, set at placement, picks one of three
 * prebuilt collision frames, while selection uses a full cube. Each frame has four 3-pixel corner
 * posts running the length of the axis, plus four sheets 0.1 pixel thick parallel to it.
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

public class TrussBlock extends RotatedPillarBlock {
	/**
	 * Y frame: the posts sit at the four x/z corners and run the full height, and the sheets lie
	 * near z 2 and 14 and near x 2 and 14, in 16ths of a block.
	 */
	protected static final VoxelShape SHAPE_Y = VoxelShapes.func_216384_a(
			func_208617_a(0.0D, 0.0D, 0.0D, 3.0D, 16.0D, 3.0D),
			func_208617_a(13.0D, 0.0D, 0.0D, 16.0D, 16.0D, 3.0D),
			func_208617_a(0.0D, 0.0D, 13.0D, 3.0D, 16.0D, 16.0D),
			func_208617_a(13.0D, 0.0D, 13.0D, 16.0D, 16.0D, 16.0D),
			func_208617_a(0.0D, 0.0D, 2.0D, 16.0D, 16.0D, 2.1D),
			func_208617_a(0.0D, 0.0D, 13.9D, 16.0D, 16.0D, 14.0D),
			func_208617_a(1.9D, 0.0D, 0.0D, 2.0D, 16.0D, 16.0D),
			func_208617_a(13.9D, 0.0D, 0.0D, 14.0D, 16.0D, 16.0D));
	/**
	 * X frame: the posts run along x at the y/z corners, and the sheets lie near z 2 and 14 and
	 * near y 2 and 14.
	 */
	protected static final VoxelShape SHAPE_X = VoxelShapes.func_216384_a(
			func_208617_a(0.0D, 0.0D, 0.0D, 16.0D, 3.0D, 3.0D),
			func_208617_a(0.0D, 13.0D, 0.0D, 16.0D, 16.0D, 3.0D),
			func_208617_a(0.0D, 0.0D, 13.0D, 16.0D, 3.0D, 16.0D),
			func_208617_a(0.0D, 13.0D, 13.0D, 16.0D, 16.0D, 16.0D),
			func_208617_a(0.0D, 0.0D, 2.0D, 16.0D, 16.0D, 2.1D),
			func_208617_a(0.0D, 0.0D, 13.9D, 16.0D, 16.0D, 14.0D),
			func_208617_a(0.0D, 1.9D, 0.0D, 16.0D, 2.0D, 16.0D),
			func_208617_a(0.0D, 13.9D, 0.0D, 16.0D, 14.0D, 16.0D));
	/**
	 * Z frame: the posts run along z at the x/y corners, and the sheets lie near y 2 and 14 and
	 * near x 2 and 14.
	 */
	protected static final VoxelShape SHAPE_Z = VoxelShapes.func_216384_a(
			func_208617_a(0.0D, 0.0D, 0.0D, 3.0D, 3.0D, 16.0D),
			func_208617_a(13.0D, 0.0D, 0.0D, 16.0D, 3.0D, 16.0D),
			func_208617_a(0.0D, 13.0D, 0.0D, 3.0D, 16.0D, 16.0D),
			func_208617_a(13.0D, 13.0D, 0.0D, 16.0D, 16.0D, 16.0D),
			func_208617_a(0.0D, 2.0D, 0.0D, 16.0D, 2.1D, 16.0D),
			func_208617_a(0.0D, 13.9D, 0.0D, 16.0D, 14.0D, 16.0D),
			func_208617_a(2.0D, 0.0D, 0.0D, 2.1D, 16.0D, 16.0D),
			func_208617_a(13.9D, 0.0D, 0.0D, 14.0D, 16.0D, 16.0D));
	
	public TrussBlock(Properties properties) {
		super(properties);
	}
	
	// Full cube for selection; the detailed frame is used for collision only
	@Override
	public VoxelShape func_220053_a(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
		return VoxelShapes.func_197868_b();
	}
	
	@Override
	public VoxelShape func_220071_b(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
		// The axis comes from the inherited rotation property, so the frame's posts line up with
		// the direction the block was placed in.
		Direction.Axis axis = state.func_177229_b(field_176298_M);
		switch(axis) {
			case X:
				return SHAPE_X;
			case Z:
				return SHAPE_Z;
			// The default case shares the Y frame, so every axis value gets a shape.
			default:
			case Y:
				return SHAPE_Y;
		}
	}
}
