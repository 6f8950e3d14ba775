package org.caldavo.apertureprops.framed.block;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.framed.data.BlockType;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.data.SlopeType;
import org.caldavo.apertureprops.framed.util.Utils;
import org.caldavo.apertureprops.util.SneakPlacement;

/**
 * The 45 degree framed slope: one block whose full faces are its facing side and, by SLOPE_TYPE,
 * the bottom, the top or the side counter-clockwise of facing.
 */
public class FramedSlopeBlock extends FramedBlock {

	public FramedSlopeBlock() {
		super(BlockType.FRAMED_SLOPE);
	}

	@Override
	public void func_190948_a(ItemStack stack, @Nullable IBlockReader worldIn, List<ITextComponent> tooltip,
		ITooltipFlag flagIn) {
		
		ModUtil.addTooltip("framed_slope", tooltip);
	}

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(PropertyHolder.FACING_HOR, PropertyHolder.SLOPE_TYPE,
			BlockStateProperties.field_208198_y, PropertyHolder.SOLID, PropertyHolder.GLOWING);
	}

	/**
	 * The high side faces the way the player looks. On a floor the slope is BOTTOM, under a
	 * ceiling TOP; against a side face the hit height picks between them, and a sneaking player
	 * gets an upright HORIZONTAL slope instead.
	 */
	@Override
	@Nullable
	public BlockState func_196258_a(BlockItemUseContext context) {
		Direction face = context.func_196000_l();
		SlopeType type;
		if (!Utils.isY(face) && context.func_195999_j() != null && SneakPlacement.isActive(context.func_195999_j())) {
			type = SlopeType.HORIZONTAL;
		} else {
			type = isUpperHit(face, context.func_221532_j()) ? SlopeType.TOP : SlopeType.BOTTOM;
		}
		BlockState state = this.func_176223_P()
			.func_206870_a(PropertyHolder.FACING_HOR, context.func_195992_f())
			.func_206870_a(PropertyHolder.SLOPE_TYPE, type);
		return withWater(state, context.func_195991_k(), context.func_195995_a());
	}

	/**
	 * Built facing north as eight 2-pixel steps. BOTTOM: full bottom and north faces, rising to the
	 * north. TOP: the same upside down. HORIZONTAL: full north and west faces, full height.
	 */
	public static ImmutableMap<BlockState, VoxelShape> generateShapes(ImmutableList<BlockState> states) {
		VoxelShape bottom = VoxelShapes.func_197880_a();
		VoxelShape top = VoxelShapes.func_197880_a();
		VoxelShape horizontal = VoxelShapes.func_197880_a();
		for (int k = 0; k < 8; k++) {
			int depth = 16 - 2 * k;
			bottom = VoxelShapes.func_197872_a(bottom, func_208617_a(0, 2 * k, 0, 16, 2 * k + 2, depth));
			top = VoxelShapes.func_197872_a(top, func_208617_a(0, 14 - 2 * k, 0, 16, 16 - 2 * k, depth));
			horizontal = VoxelShapes.func_197872_a(horizontal, func_208617_a(2 * k, 0, 0, 2 * k + 2, 16, depth));
		}

		ImmutableMap.Builder<BlockState, VoxelShape> builder = ImmutableMap.builder();
		for (BlockState state : states) {
			SlopeType type = state.func_177229_b(PropertyHolder.SLOPE_TYPE);
			VoxelShape shape = type == SlopeType.BOTTOM ? bottom : type == SlopeType.TOP ? top : horizontal;
			builder.put(state, Utils.rotateShape(Direction.NORTH, state.func_177229_b(PropertyHolder.FACING_HOR), shape));
		}
		return builder.build();
	}

}
