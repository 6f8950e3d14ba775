package org.caldavo.apertureprops.framed.block;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.World;

import org.caldavo.apertureprops.framed.data.BlockType;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.util.Utils;

/**
 * Half-height slope: the low half of the 22.5 degree pair, placed only as the partner of a
 * FramedElevatedSlopeSlabBlock (it has no item). TOP turns the slope upside down, TOP_HALF moves
 * it into the upper half of the block.
 */
public class FramedSlopeSlabBlock extends FramedBlock {

	/**
	 * Both lie in the lower half (y 0–8), built facing north as eight 2-pixel steps. BOTTOM rises
	 * from nothing at the south edge to the full half at the north edge; TOP hangs from y 8, full
	 * at the north edge.
	 */
	public static final VoxelShape SHAPE_BOTTOM;
	public static final VoxelShape SHAPE_TOP;

	static {
		VoxelShape bottom = VoxelShapes.func_197880_a();
		VoxelShape top = VoxelShapes.func_197880_a();
		for (int k = 0; k < 8; k++) {
			bottom = VoxelShapes.func_197872_a(bottom, func_208617_a(0, 0, 2 * k, 16, 8 - k, 2 * k + 2));
			top = VoxelShapes.func_197872_a(top, func_208617_a(0, k, 2 * k, 16, 8, 2 * k + 2));
		}
		SHAPE_BOTTOM = bottom;
		SHAPE_TOP = top;
	}

	public FramedSlopeSlabBlock() {
		super(BlockType.FRAMED_SLOPE_SLAB);
	}

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(PropertyHolder.FACING_HOR, PropertyHolder.TOP, PropertyHolder.TOP_HALF,
			BlockStateProperties.field_208198_y, PropertyHolder.SOLID, PropertyHolder.GLOWING);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
		// As with the elevated slab, only a change to another block breaks the pair.
		if(!state.func_203425_a(newState.func_177230_c())) {
			SlopeSlabPair.breakPartner(state, world, pos);
		}
		super.func_196243_a(state, world, pos, newState, isMoving);
	}

	public static ImmutableMap<BlockState, VoxelShape> generateShapes(ImmutableList<BlockState> states) {
		ImmutableMap.Builder<BlockState, VoxelShape> builder = ImmutableMap.builder();
		for (BlockState state : states) {
			VoxelShape shape = state.func_177229_b(PropertyHolder.TOP) ? SHAPE_TOP : SHAPE_BOTTOM;
			if (state.func_177229_b(PropertyHolder.TOP_HALF)) {
				shape = shape.func_197751_a(0, 0.5, 0);
			}
			builder.put(state, Utils.rotateShape(Direction.NORTH, state.func_177229_b(PropertyHolder.FACING_HOR), shape));
		}
		return builder.build();
	}

}
