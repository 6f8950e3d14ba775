/*
 * A block whose state holds its mount (floor, ceiling or wall), a facing, and one connection flag
 * for each of the six sides. Placement and neighbour updates both get those flags from
 * shouldConnect, which links vents with a matching mount and, only in sneak mode, solid faces.
 * applyDefaultSides then sets a pair of sides across the facing whenever no flag is set, so placed
 * and updated vents always carry at least one flag. The shape method reads the same flags to
 * extend a central bar toward each linked side.
 */
package org.caldavo.apertureprops.block;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.AttachFace;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;

public class VentBlock extends Block {
	public static final EnumProperty<AttachFace> FACE =
			BlockStateProperties.field_208158_K;
	public static final EnumProperty<Direction> FACING =
			(EnumProperty<Direction>)BlockStateProperties.field_208157_J;
	
	public static final BooleanProperty NORTH = BlockStateProperties.field_208151_D;
	public static final BooleanProperty SOUTH = BlockStateProperties.field_208153_F;
	public static final BooleanProperty EAST = BlockStateProperties.field_208152_E;
	public static final BooleanProperty WEST = BlockStateProperties.field_208154_G;
	public static final BooleanProperty UP = BlockStateProperties.field_208149_B;
	public static final BooleanProperty DOWN = BlockStateProperties.field_208150_C;

	public VentBlock(AbstractBlock.Properties properties) {
		super(properties);
		// The default state has all six flags false; placement starts from it, sets face and
		// facing, then fills in the flags.
		func_180632_j(field_176227_L.func_177621_b()
				.func_206870_a(FACE, AttachFace.FLOOR)
				.func_206870_a(FACING, Direction.NORTH)
				.func_206870_a(NORTH, false)
				.func_206870_a(SOUTH, false)
				.func_206870_a(EAST, false)
				.func_206870_a(WEST, false)
				.func_206870_a(UP, false)
				.func_206870_a(DOWN, false));
	}
	
	/**
	 * The clicked face picks the mount, all six flags are computed against that partial state, and
	 * the fallback pair is added if none of them connect; sneaking at placement lets sides attach
	 * to solid faces.
	 */
	@Override
	@Nullable
	public BlockState func_196258_a(BlockItemUseContext context) {
		BlockPos pos = context.func_195995_a();
		IWorld world = context.func_195991_k();
		Direction clickedFace = context.func_196000_l(); // Face where the player clicked
		// A missing player counts as not sneaking, so no side can attach to a solid face.
		boolean isSneaking = context.func_195999_j() != null && context.func_195999_j().func_226563_dT_();
		
		AttachFace face;
		Direction facing;
		
		// Clicking the top of a block gives a floor vent and clicking the bottom gives a ceiling
		// vent, both facing as the context says; any side face gives a wall vent facing out of
		// that face, e.g. clicking a block's east face gives WALL facing EAST.
		if (clickedFace == Direction.UP) {
			face = AttachFace.FLOOR;
			facing = context.func_195992_f();
		} else if (clickedFace == Direction.DOWN) {
			face = AttachFace.CEILING;
			facing = context.func_195992_f();
		} else {
			face = AttachFace.WALL;
			facing = clickedFace;
		}
		
		BlockState state = func_176223_P()
				.func_206870_a(FACE, face)
				.func_206870_a(FACING, facing);
		
		// Every call sees the same partial state with all flags false, and shouldConnect reads
		// only FACE and FACING from it, so the six calls can run in any order.
		state = state
				.func_206870_a(NORTH, shouldConnect(world, pos, state, Direction.NORTH, isSneaking))
				.func_206870_a(SOUTH, shouldConnect(world, pos, state, Direction.SOUTH, isSneaking))
				.func_206870_a(EAST, shouldConnect(world, pos, state, Direction.EAST, isSneaking))
				.func_206870_a(WEST, shouldConnect(world, pos, state, Direction.WEST, isSneaking))
				.func_206870_a(UP, shouldConnect(world, pos, state, Direction.UP, isSneaking))
				.func_206870_a(DOWN, shouldConnect(world, pos, state, Direction.DOWN, isSneaking));
		
		// If no connections, set default sides
		return applyDefaultSides(state);
	}

	@Override
	public BlockState func_196271_a(BlockState state, Direction direction, BlockState neighborState, net.minecraft.world.IWorld world, BlockPos pos, BlockPos neighborPos) {
		// Only the side toward the changed neighbour is recomputed, always without sneak mode. A
		// side that was attached to a solid block by sneaking is cleared once that neighbour
		// changes. Fallback sides are checked again once that side links.
		BlockState updated = state.func_206870_a(getPropForDir(direction), shouldConnect(world, pos, state, direction, false));
		// Example: a floor vent facing NORTH with only its fallback EAST and WEST gets a floor
		// vent to the north; NORTH turns true, then EAST and WEST are checked again in sneak mode
		// and drop to false next to air, leaving NORTH alone.
		if (updated.func_177229_b(getPropForDir(direction)) && hasOnlyDefaultSides(state)) {
			boolean acrossZ = state.func_177229_b(FACING).func_176740_k() == Direction.Axis.Z;
			for (Direction side : acrossZ ? new Direction[]{Direction.EAST, Direction.WEST} : new Direction[]{Direction.NORTH, Direction.SOUTH}) {
				if (side != direction) {
					updated = updated.func_206870_a(getPropForDir(side), shouldConnect(world, pos, state, side, true));
				}
			}
		}
		return applyDefaultSides(updated);
	}
	
	/**
	 * Clears all six flags and reapplies the defaults, so this is true when the flags are exactly
	 * the fallback pair for the facing; a pair set by real links looks the same. The identity test
	 * works because each property combination maps to one shared state instance.
	 */
	private boolean hasOnlyDefaultSides(BlockState state) {
		BlockState cleared = state.func_206870_a(NORTH, false).func_206870_a(SOUTH, false)
				.func_206870_a(EAST, false).func_206870_a(WEST, false)
				.func_206870_a(UP, false).func_206870_a(DOWN, false);
		return applyDefaultSides(cleared) == state;
	}
	
	/**
	 * Decides one side from the neighbour in direction dir; sneak mode only widens what may
	 * attach, letting the side bind when the neighbour's face turned toward this vent is solid.
	 */
	private boolean shouldConnect(net.minecraft.world.IBlockReader world, BlockPos pos, BlockState currentState, Direction dir, boolean sneakModeAttach) {
		BlockPos neighborPos = pos.func_177972_a(dir);
		BlockState neighborState = world.func_180495_p(neighborPos);
		
		AttachFace myFace = currentState.func_177229_b(FACE);
		
		boolean isUpDown = (dir == Direction.UP || dir == Direction.DOWN);
		
		if (myFace == AttachFace.WALL) {
			Direction myFacing = currentState.func_177229_b(FACING);
			
			// Up/down and the facing axis only connect to solid faces when sneak-attaching
			if (isUpDown || dir == myFacing || dir == myFacing.func_176734_d()) {
				// These sides return here, so a vent above, below, in front of or behind a wall
				// vent never links to it.
				return sneakModeAttach && neighborState.func_224755_d(world, neighborPos, dir.func_176734_d());
			}
		} else {
			// For FLOOR/CEILING: up/down only connect to solid faces when sneak-attaching
			if (isUpDown) {
				return sneakModeAttach && neighborState.func_224755_d(world, neighborPos, dir.func_176734_d());
			}
		}
		
		// Check if neighbor is a vent block
		if (neighborState.func_177230_c() == this) {
			// Floor and ceiling vents link to each other; a neighbour vent with the other kind of
			// mount returns false here, even in sneak mode, before the solid-face check is
			// reached.
			AttachFace neighborFace = neighborState.func_177229_b(FACE);
			
			// Wall vents connect to wall vents, floor/ceiling vents to floor/ceiling vents
			if (currentState.func_177229_b(FACE) != AttachFace.WALL) {
				return neighborFace != AttachFace.WALL;
			} else {
				return neighborFace == AttachFace.WALL;
			}
		}
		
		// Check for solid block with sneak-attach
		if (sneakModeAttach) {
			return neighborState.func_224755_d(world, neighborPos, dir.func_176734_d());
		}
		
		return false;
	}
	
	/**
	 * Ensures at least two opposite sides have "connections" (even undisplayed ones)
	 */
	private BlockState applyDefaultSides(BlockState state) {
		// Check if any connection is true
		boolean hasConnection = state.func_177229_b(NORTH) || state.func_177229_b(SOUTH) ||
		                        state.func_177229_b(EAST) || state.func_177229_b(WEST) ||
		                        state.func_177229_b(UP) || state.func_177229_b(DOWN);
		
		// Example: with no flags and facing NORTH (Z axis) this sets EAST and WEST; facing EAST (X
		// axis) sets NORTH and SOUTH.
		if (!hasConnection) {
			Direction facing = state.func_177229_b(FACING);
			
			// Set the pair of sides across the facing axis
			if (facing.func_176740_k() == Direction.Axis.Z) {
				return state.func_206870_a(EAST, true).func_206870_a(WEST, true);
			}
			return state.func_206870_a(NORTH, true).func_206870_a(SOUTH, true);
		}
		
		return state;
	}
	
	/**
	 * Units are sixteenths of a block. Wall vents get a centred vertical column and floor or
	 * ceiling vents a centred bar along the facing axis, each 8 thick; a flag on a side across the
	 * bar adds a 4-thick slab out to that block face, while flags along the bar's own axis add
	 * nothing because the bar already spans the block.
	 */
	@Override
	public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
		AttachFace face = state.func_177229_b(FACE);
		Direction horizontalFacing = state.func_177229_b(FACING);
		
		Direction.Axis axis = face == AttachFace.WALL ? Direction.Axis.Y : horizontalFacing.func_176740_k();
		
		VoxelShape shape;
		
		// Base shape
		if (axis == Direction.Axis.Y) {
			// Center column
			shape = Block.func_208617_a(4, 0, 4, 12, 16, 12);
			
			// Add protrusions based on connections
			if (state.func_177229_b(NORTH)) {
				shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(4, 0, 0, 12, 16, 4));
			}
			if (state.func_177229_b(SOUTH)) {
				shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(4, 0, 12, 12, 16, 16));
			}
			if (state.func_177229_b(WEST)) {
				shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(0, 0, 4, 4, 16, 12));
			}
			if (state.func_177229_b(EAST)) {
				shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(12, 0, 4, 16, 16, 12));
			}
		} else if (axis == Direction.Axis.Z) {
			// Example: a floor vent facing NORTH with its fallback EAST and WEST gets this bar
			// plus both side slabs, filling x 0 to 16 and y 4 to 12 along the full z length.
			shape = Block.func_208617_a(4, 4, 0, 12, 12, 16);
			
			if (state.func_177229_b(UP)) {
				shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(4, 12, 0, 12, 16, 16));
			}
			if (state.func_177229_b(DOWN)) {
				shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(4, 0, 0, 12, 4, 16));
			}
			if (state.func_177229_b(WEST)) { // -X
				shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(0, 4, 0, 4, 12, 16));
			}
			if (state.func_177229_b(EAST)) { // +X
				shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(12, 4, 0, 16, 12, 16));
			}
		} else {
			// X axis
			shape = Block.func_208617_a(0, 4, 4, 16, 12, 12);
			
			if (state.func_177229_b(UP)) {
				shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(0, 12, 4, 16, 16, 12));
			}
			if (state.func_177229_b(DOWN)) {
				shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(0, 0, 4, 16, 4, 12));
			}
			if (state.func_177229_b(NORTH)) { // -Z
				shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(0, 4, 0, 16, 12, 4));
			}
			if (state.func_177229_b(SOUTH)) { // +Z
				shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(0, 4, 12, 16, 12, 16));
			}
		}
		
		return shape;
	}
	
	private BooleanProperty getPropForDir(Direction dir) {
		switch (dir) {
			case UP: return UP;
			case DOWN: return DOWN;
			case EAST: return EAST;
			case WEST: return WEST;
			case SOUTH: return SOUTH;
			case NORTH:
			default:
				return NORTH;
		}
	}
	
	/**
	 * Every property this class reads or sets must be listed here; the constructor's default state
	 * and all the get and set calls depend on it.
	 */
	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(new Property[]{FACE, FACING, NORTH, SOUTH, EAST, WEST, UP, DOWN});
	}
}
