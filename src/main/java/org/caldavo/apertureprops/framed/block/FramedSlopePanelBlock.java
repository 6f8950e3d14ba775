package org.caldavo.apertureprops.framed.block;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.World;

import org.caldavo.apertureprops.framed.data.BlockType;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.data.Rotation;
import org.caldavo.apertureprops.framed.util.Utils;

/**
 * Half-depth slope panel: the thin end of the 67.5 degree pair, placed only as the partner of a
 * FramedElevatedSlopePanelBlock (it has no item). It tapers toward its rotation's direction;
 * FRONT moves it into the half away from facing.
 */
public class FramedSlopePanelBlock extends FramedBlock {

	/**
	 * Built facing north in the back half (z 0–8 pixels) as eight 2-pixel steps: 8 pixels deep on
	 * the side opposite the rotation, tapering to 1 pixel on the rotation's side.
	 */
	public static final Map<Rotation, VoxelShape> SHAPES = Util.func_200696_a(new EnumMap<>(Rotation.class), map -> {
		VoxelShape up = VoxelShapes.func_197880_a();
		VoxelShape down = VoxelShapes.func_197880_a();
		VoxelShape left = VoxelShapes.func_197880_a();
		VoxelShape right = VoxelShapes.func_197880_a();
		for (int k = 0; k < 8; k++) {
			int depth = 8 - k;
			up = VoxelShapes.func_197872_a(up, func_208617_a(0, 2 * k, 0, 16, 2 * k + 2, depth));
			down = VoxelShapes.func_197872_a(down, func_208617_a(0, 14 - 2 * k, 0, 16, 16 - 2 * k, depth));
			// Facing north, RIGHT is east (+x) and LEFT is west.
			right = VoxelShapes.func_197872_a(right, func_208617_a(2 * k, 0, 0, 2 * k + 2, 16, depth));
			left = VoxelShapes.func_197872_a(left, func_208617_a(14 - 2 * k, 0, 0, 16 - 2 * k, 16, depth));
		}
		map.put(Rotation.UP, up);
		map.put(Rotation.DOWN, down);
		map.put(Rotation.LEFT, left);
		map.put(Rotation.RIGHT, right);
	});

	public FramedSlopePanelBlock() {
		super(BlockType.FRAMED_SLOPE_PANEL);
	}

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(PropertyHolder.FACING_HOR, PropertyHolder.ROTATION, PropertyHolder.FRONT,
			BlockStateProperties.field_208198_y, PropertyHolder.SOLID, PropertyHolder.GLOWING);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
		// As with the elevated panel, only a change to another block breaks the pair.
		if(!state.func_203425_a(newState.func_177230_c())) {
			SlopePanelPair.breakPartner(state, world, pos);
		}
		super.func_196243_a(state, world, pos, newState, isMoving);
	}

	public static ImmutableMap<BlockState, VoxelShape> generateShapes(ImmutableList<BlockState> states) {
		ImmutableMap.Builder<BlockState, VoxelShape> builder = ImmutableMap.builder();
		for (BlockState state : states) {
			VoxelShape shape = SHAPES.get(state.func_177229_b(PropertyHolder.ROTATION));
			if (state.func_177229_b(PropertyHolder.FRONT)) {
				shape = shape.func_197751_a(0, 0, 0.5);
			}
			builder.put(state, Utils.rotateShape(Direction.NORTH, state.func_177229_b(PropertyHolder.FACING_HOR), shape));
		}
		return builder.build();
	}

}
