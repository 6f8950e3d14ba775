/*
 * Block that hangs under a block with a solid bottom face, gives light while POWERED and holds a
 * CableTileEntity for cables. Placement and each neighbour change work out POWERED from a direct
 * redstone signal or from a cable power output above 0. A neighbour change also breaks the block
 * once its support is gone. Using it while holding one particular item asks the tile entity to
 * change its cable sag, and replacing it with another block disconnects all cables first.
 */
package org.caldavo.apertureprops.block;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.Items;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;

import org.caldavo.apertureprops.tile.CableTileEntity;

public class SpotLightBlock extends Block {
	public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;
	public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;
	
	/**
	 * An 8-pixel cube centred in the block space, from 4 to 12 on each axis in 16ths of a block,
	 * returned for every state.
	 */
	protected static final VoxelShape SHAPE = func_208617_a(4.0D, 4.0D, 4.0D, 12.0D, 12.0D, 12.0D);
	
	public SpotLightBlock(Properties properties) {
		// The light level comes from the state, 15 while POWERED and 0 otherwise, so it follows
		// every POWERED change without extra code.
		super(properties.func_235838_a_((state) -> {
			return state.func_177229_b(POWERED) ? 15 : 0;
		}));
		func_180632_j(field_176227_L.func_177621_b()
				.func_206870_a(FACING, Direction.NORTH)
				.func_206870_a(POWERED, false));
	}
	
	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
		// Only the held item matching and a CableTileEntity being present take the action;
		// anything else falls through to PASS so other handling can run.
		if(player.func_184586_b(hand).func_77973_b() == Items.field_151007_F) {
			TileEntity te = world.func_175625_s(pos);
			if(te instanceof CableTileEntity) {
				// Sag changes on the server only, and both sides return the side-dependent success
				// result.
				if(!world.field_72995_K)
					((CableTileEntity) te).cycleSag();
				
				return ActionResultType.func_233537_a_(world.field_72995_K);
			}
		}
		
		return ActionResultType.PASS;
	}
	
	@Nullable
	public BlockState func_196258_a(BlockItemUseContext context) {
		World world = context.func_195991_k();
		BlockPos pos = context.func_195995_a();
		
		BlockState newState = func_176223_P();
		// With no solid face above, null is returned and the placement does not happen.
		if(func_196260_a(newState, world, pos)) {
			// Opposite of the player's horizontal facing, so the light faces whoever placed it.
			Direction facing = context.func_195992_f().func_176734_d();
			boolean powered = world.func_175640_z(pos) || getCablePower(world, pos);
			return newState.func_206870_a(FACING, facing).func_206870_a(POWERED, powered);
		}
		
		return null;
	}
	
	// Hangs from the block above, which must have a solid bottom face
	public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
		BlockPos upPos = pos.func_177984_a();
		BlockState upState = world.func_180495_p(upPos);
		return upState.func_224755_d(world, upPos, Direction.DOWN);
	}
	
	@Override
	public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
		if(!world.field_72995_K) {
			boolean valid = func_196260_a(state, world, pos);
			if(!valid) {
				// The support above is gone, so the block is broken with its drops.
				world.func_175655_b(pos, true);
			} else {
				// Comparing with the current value first avoids a block update when nothing
				// changed.
				boolean shouldBePowered = world.func_175640_z(pos) || getCablePower(world, pos);
				if(state.func_177229_b(POWERED) != shouldBePowered) {
					world.func_180501_a(pos, state.func_206870_a(POWERED, shouldBePowered), 3);
				}
			}
		}
	}
	
	@Override
	public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
		// Runs only when the block itself is replaced; a POWERED or FACING change keeps the same
		// block, so the tile entity and its cables stay.
		if(!state.func_203425_a(newState.func_177230_c())) {
			TileEntity te = world.func_175625_s(pos);
			if(te instanceof CableTileEntity)
				((CableTileEntity) te).disconnectAll();
			
			// super stays inside the check, so the tile entity is only removed on a real
			// replacement.
			super.func_196243_a(state, world, pos, newState, isMoving);
		}
	}
	
	/**
	 * No tile entity, or one of another type, counts as unpowered.
	 */
	private boolean getCablePower(World world, BlockPos pos) {
		TileEntity te = world.func_175625_s(pos);
		if(te instanceof CableTileEntity) {
			return ((CableTileEntity) te).getPowerOutput() > 0;
		}
		return false;
	}
	
	// Cable attachment point, shifted from the block centre away from the facing side
	public static Vector3d getCableConnectionOffset(BlockState state, BlockPos pos) {
		// A state without FACING is treated as facing north.
		Direction facing = state.func_235901_b_(FACING) ? state.func_177229_b(FACING) : Direction.NORTH;
		double x = pos.func_177958_n() + 0.5;
		double y = pos.func_177956_o() + 0.5;
		double z = pos.func_177952_p() + 0.5;
		// Example: pos (10, 64, 5) facing EAST gives (9.8, 64.5, 5.5), and facing NORTH gives
		// (10.5, 64.5, 5.8); any other facing gets the SOUTH shift.
		double Hoffset = 0.3;
		
		switch(facing) {
			case NORTH: return new Vector3d(x, y, z + Hoffset);
			case SOUTH: return new Vector3d(x, y, z - Hoffset);
			case WEST: return new Vector3d(x + Hoffset, y, z);
			case EAST: return new Vector3d(x - Hoffset, y, z);
			default: return new Vector3d(x, y, z - Hoffset);
		}
	}
	
	public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
		return SHAPE;
	}
	
	@Override
	public boolean hasTileEntity(BlockState state) {
		return true;
	}
	
	@Nullable
	@Override
	public TileEntity createTileEntity(BlockState state, IBlockReader world) {
		// Every state has a tile entity, a new CableTileEntity for each block, which the power and
		// sag code above reads.
		return new CableTileEntity();
	}
	
	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		// Both properties must be registered here, or the with calls in the constructor would
		// fail.
		builder.func_206894_a(FACING, POWERED);
	}
}
