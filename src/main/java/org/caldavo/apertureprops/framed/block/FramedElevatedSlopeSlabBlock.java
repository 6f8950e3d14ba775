/*
 * Implements a horizontal-facing framed block that pairs a half slab with a slope and claims the
 * cell behind it. Placement derives the facing from the clicked face, refuses when the cell behind
 * cannot be replaced, and sets TOP through withTop. On the server it writes SlopeSlabPair.slabFor
 * into that cell; replacing it with a different block breaks the partner. Shapes come in a top and
 * a bottom variant, each turned from north to the state's facing.
 */
package org.caldavo.apertureprops.framed.block;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.framed.data.BlockType;
import org.caldavo.apertureprops.framed.data.CtmPredicate;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.util.Utils;

public class FramedElevatedSlopeSlabBlock extends FramedBlock {

	/**
	 * Matches the facing side, plus UP when TOP is set or DOWN when it is not.
	 */
	public static final CtmPredicate CTM_PREDICATE = (state, dir) ->
		dir == state.func_177229_b(PropertyHolder.FACING_HOR) ||
		(state.func_177229_b(PropertyHolder.TOP) && dir == Direction.UP) ||
		(!state.func_177229_b(PropertyHolder.TOP) && dir == Direction.DOWN);

	
	
	public FramedElevatedSlopeSlabBlock() {
		super(BlockType.FRAMED_ELEVATED_SLOPE_SLAB);
		// The default state is the bottom variant.
		this.func_180632_j(this.func_176223_P().func_206870_a(PropertyHolder.TOP, false));
	}

	@Override
	public void func_190948_a(ItemStack stack, @Nullable IBlockReader worldIn, List<ITextComponent> tooltip,
		ITooltipFlag flagIn) {
		
		ModUtil.addTooltip("framed_elevated_slope_slab", tooltip);
	}

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(PropertyHolder.FACING_HOR, PropertyHolder.TOP,
			BlockStateProperties.field_208198_y, PropertyHolder.SOLID, PropertyHolder.GLOWING);
	}

	@SuppressWarnings("deprecation")
	@Override
	@Nullable
	public BlockState func_196258_a(BlockItemUseContext context) {
		Direction face = context.func_196000_l();
		// Clicking a top or bottom face takes the player's horizontal facing. Clicking a wall
		// takes that face's opposite; for example, clicking an east face gives facing west.
		Direction facing = Utils.isY(face) ? context.func_195992_f() : face.func_176734_d();

		// The partner block needs a free spot behind this one
		BlockPos partnerPos = context.func_195995_a().func_177972_a(facing.func_176734_d());
		// Returning null cancels placement when the partner cell is occupied.
		if (!context.func_195991_k().func_180495_p(partnerPos).func_196953_a(context)) {
			return null;
		}

		BlockState state = this.func_176223_P().func_206870_a(PropertyHolder.FACING_HOR, facing);
		// TOP is chosen from the clicked face and the hit point.
		state = withTop(state, context.func_196000_l(), context.func_221532_j());
		return withWater(state, context.func_195991_k(), context.func_195995_a());
	}

	@SuppressWarnings("deprecation")
	@Override
	public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
		ItemStack stack) {
		
		super.func_180633_a(world, pos, state, placer, stack);
		// The partner is written only on the server, and flag 3 carries the change to clients.
		if (world.field_72995_K) {
			return;
		}

		Direction facing = state.func_177229_b(PropertyHolder.FACING_HOR);
		// This is the same cell that placement checked.
		BlockPos partnerPos = pos.func_177972_a(facing.func_176734_d());

		world.func_180501_a(partnerPos, SlopeSlabPair.slabFor(state, world, partnerPos), 3);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
		// Only a change to another block breaks the partner; a state change on the same block
		// keeps it.
		if(!state.func_203425_a(newState.func_177230_c())) {
			SlopeSlabPair.breakPartner(state, world, pos);
		}
		super.func_196243_a(state, world, pos, newState, isMoving);
	}


	public static ImmutableMap<BlockState, VoxelShape> generateShapes(ImmutableList<BlockState> states) {
		// Bottom variant: the lower half slab, y 0 to 0.5, joined with the bottom slope shape
		// raised by 0.5, so the slope sits above the slab.
		VoxelShape shapeBottom = VoxelShapes.func_197872_a(FramedSlopeSlabBlock.SHAPE_BOTTOM.func_197751_a(0, 0.5, 0), 
			func_208617_a(0, 0, 0, 16, 8, 16));
		// Top variant: the unshifted top slope shape joined with the upper half slab, pixels 8–16
		// or y 0.5 to 1.
		VoxelShape shapeTop = VoxelShapes.func_197872_a(FramedSlopeSlabBlock.SHAPE_TOP, 
			func_208617_a(0, 8, 0, 16, 16, 16));
		
		ImmutableMap.Builder<BlockState, VoxelShape> builder = ImmutableMap.builder();
		for (BlockState state : states) {
			Direction facing = state.func_177229_b(PropertyHolder.FACING_HOR);
			boolean top = state.func_177229_b(PropertyHolder.TOP);

			// Both variants face north, so TOP picks the variant and facing sets the turn.
			builder.put(state, Utils.rotateShape(Direction.NORTH, facing, top ? shapeTop : shapeBottom));
		}
		return builder.build();
	}

}
