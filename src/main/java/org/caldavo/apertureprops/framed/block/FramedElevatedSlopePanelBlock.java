/*
 * Implements a horizontal-facing framed block that claims two cells. Placement picks a rotation
 * from the clicked face and refuses when the neighbouring cell in that rotation's world direction
 * cannot be replaced. Once placed on the server, it writes the state from SlopePanelPair.slopeFor
 * into that cell and copies any non-air camo to it. Replacing it with a different block hands off
 * to SlopePanelPair.breakPartner. Shapes are built once per rotation, then turned from north to
 * each state's facing.
 */
package org.caldavo.apertureprops.framed.block;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.Util;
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
import org.caldavo.apertureprops.framed.data.Rotation;
import org.caldavo.apertureprops.framed.tileentity.FramedTileEntity;
import org.caldavo.apertureprops.framed.util.Utils;

public class FramedElevatedSlopePanelBlock extends FramedBlock {

	/**
	 * Matches only two sides: the facing side, and the side opposite the rotation's world
	 * direction. For example, facing north with a rotation resolving to east matches north and
	 * west.
	 */
	public static final CtmPredicate CTM_PREDICATE = (state, side) -> {
		Direction facing = state.func_177229_b(PropertyHolder.FACING_HOR);
		Direction orientation = state.func_177229_b(PropertyHolder.ROTATION).withFacing(facing);
		return side == facing || side == orientation.func_176734_d();
	};


	public FramedElevatedSlopePanelBlock() {
		super(BlockType.FRAMED_ELEVATED_SLOPE_PANEL);
	}

	@Override
	public void func_190948_a(ItemStack stack, @Nullable IBlockReader worldIn, List<ITextComponent> tooltip,
		ITooltipFlag flagIn) {
		
		ModUtil.addTooltip("framed_elevated_slope_panel", tooltip);
	}

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(PropertyHolder.FACING_HOR, PropertyHolder.ROTATION,
			PropertyHolder.SOLID, PropertyHolder.GLOWING, BlockStateProperties.field_208198_y);
	}

	@SuppressWarnings("deprecation")
	@Override
	@Nullable
	public BlockState func_196258_a(BlockItemUseContext context) {
		Direction facing = context.func_195992_f();
		Direction side = context.func_196000_l();

		Rotation rotation;
		// The clicked face points back at the player, so the block was placed against a wall
		// head-on. The rotation then comes from where on that face the click landed; any other
		// face derives it from facing and side.
		if (side == facing.func_176734_d()) {
			rotation = Rotation.fromWallCross(context.func_221532_j(), side);
		} else {
			rotation = Rotation.fromDirection(facing, side);
		}

		// The partner block needs a free spot next to this one
		BlockPos partnerPos = context.func_195995_a().func_177972_a(rotation.withFacing(facing));
		// Returning null cancels placement, so the block is never placed without room for its
		// partner.
		if (!context.func_195991_k().func_180495_p(partnerPos).func_196953_a(context)) {
			return null;
		}

		BlockState state = this.func_176223_P().func_206870_a(PropertyHolder.FACING_HOR, facing)
			.func_206870_a(PropertyHolder.ROTATION, rotation);
		// The helper gets the finished state, with facing and rotation already set.
		return withWater(state, context.func_195991_k(), context.func_195995_a());
	}

	@SuppressWarnings("deprecation")
	@Override
	public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
		ItemStack stack) {
		super.func_180633_a(world, pos, state, placer, stack);
		// Partner placement and the camo copy run only on the server. The flag-3 update both
		// notifies neighbours and sends the change to clients.
		if (world.field_72995_K) {
			return;
		}

		Direction orientation = state.func_177229_b(PropertyHolder.ROTATION)
			.withFacing(state.func_177229_b(PropertyHolder.FACING_HOR));
		// This is the same offset that placement checked, so the partner goes into the cell
		// already found replaceable.
		BlockPos partnerPos = pos.func_177972_a(orientation);

		world.func_180501_a(partnerPos, SlopePanelPair.slopeFor(state, world, partnerPos), 3);

		// Copy the camo onto the partner block
		TileEntity teSelf = world.func_175625_s(pos);
		TileEntity tePartner = world.func_175625_s(partnerPos);
		if (teSelf instanceof FramedTileEntity && tePartner instanceof FramedTileEntity) {
			FramedTileEntity src = (FramedTileEntity)teSelf;
			// An air camo means nothing to copy, so the partner keeps its own camo.
			if (!src.getCamoState().func_196958_f()) {
				((FramedTileEntity)tePartner).setCamo(src.getCamoStack(), src.getCamoState(), false);
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
		// The partner is removed only when the block type changes. A change of state on the same
		// block, such as waterlogging, leaves it alone.
		if(!state.func_203425_a(newState.func_177230_c())) {
			SlopePanelPair.breakPartner(state, world, pos);
		}
		super.func_196243_a(state, world, pos, newState, isMoving);
	}

	
	/**
	 * Keyed by every Rotation and filled once at class load, so FramedSlopePanelBlock.SHAPES must
	 * already hold an entry for each rotation. The 0–8 pixel cuboid fills z 0 to 0.5, and the
	 * slope panel shifted by 0.5 on z fills the other half.
	 */
	private static final Map<Rotation, VoxelShape> SHAPES = Util.func_200696_a(new EnumMap<>(Rotation.class), map -> {
		for (Rotation rot : Rotation.values()) {
			VoxelShape shape = VoxelShapes.func_197872_a(
				func_208617_a(0, 0, 0, 16, 16, 8),
				FramedSlopePanelBlock.SHAPES.get(rot)
				    .func_197751_a(0, 0, 0.5));
			map.put(rot, shape);
		}
		
	});

	public static ImmutableMap<BlockState, VoxelShape> generateShapes(ImmutableList<BlockState> states) {
		ImmutableMap.Builder<BlockState, VoxelShape> builder = ImmutableMap.builder();
		for (BlockState state : states) {
			VoxelShape shape = SHAPES.get(state.func_177229_b(PropertyHolder.ROTATION));
			Direction facing = state.func_177229_b(PropertyHolder.FACING_HOR);

			// Stored shapes face north, so each is turned to the state's facing before it is
			// stored per state.
			builder.put(state, Utils.rotateShape(Direction.NORTH, facing, shape));
		}
		return builder.build();
	}

}
