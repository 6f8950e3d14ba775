/*
 * Defines a catwalk block that is either a flat walkway or a four-step stair, records on each
 * horizontal side whether it links to another catwalk, and supplies matching outline and collision
 * shapes. Placement and neighbor updates both go through calculateConnections, which picks the
 * stair rules or the flat rules for every side. Adding or replacing a catwalk pushes a
 * recalculation to catwalks beside it at the same level, one level up and one level down, because
 * the connection checks read those diagonal spots. Stair shapes for each facing are built once in
 * static initializers by rotating a north-facing step layout through makeStep, and per-state
 * results are then memoized in per-instance caches.
 */
package org.caldavo.apertureprops.block;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class CatWalkBlock extends Block {
	public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;
	public static final EnumProperty<CatWalkShape> SHAPE = EnumProperty.func_177709_a("shape", CatWalkShape.class);
	/**
	 * Per-side link state, set only by calculateConnections after the constructor defaults it to
	 * NONE.
	 */
	public static final EnumProperty<ConnectionType> NORTH = EnumProperty.func_177709_a("north", ConnectionType.class);
	public static final EnumProperty<ConnectionType> SOUTH = EnumProperty.func_177709_a("south", ConnectionType.class);
	public static final EnumProperty<ConnectionType> EAST = EnumProperty.func_177709_a("east", ConnectionType.class);
	public static final EnumProperty<ConnectionType> WEST = EnumProperty.func_177709_a("west", ConnectionType.class);

	// Original shape: (0 13 0) to (16 16 16)
	protected static final VoxelShape FLAT_AABB = Block.func_208617_a(0, 13, 0, 16, 16, 16);
	/**
	 * Must be declared before the static block below, since static initializers run in text order
	 * and put would otherwise hit a null map.
	 */
	private static final Map<Direction, VoxelShape> STAIR_SHAPES = new EnumMap<>(Direction.class);

	static {
		for (Direction dir : Direction.Plane.HORIZONTAL) {
			// Only the four horizontal facings get entries; buildShape falls back to the flat
			// shape for any other facing.
			STAIR_SHAPES.put(dir, calculateStairShape(dir));
		}
	}

	// Original shape: (0 14 0) to (16 15 16)
	protected static final VoxelShape FLAT_AABB_COLLISION = Block.func_208617_a(0, 14, 0, 16, 15, 16);
	/**
	 * The collision slabs are one pixel thick (14 to 15), thinner than the outline slab (13 to
	 * 16), so entities rest at height 15 of 16.
	 */
	private static final Map<Direction, VoxelShape> STAIR_SHAPES_COLLISION = new EnumMap<>(Direction.class);

	static {
		for (Direction dir : Direction.Plane.HORIZONTAL) {
			STAIR_SHAPES_COLLISION.put(dir, calculateStairCollisionShape(dir));
		}
	}

	public CatWalkBlock(AbstractBlock.Properties properties) {
		super(properties);


		// New catwalks start flat with no links; placement overwrites facing, shape and all four
		// links.
		this.func_180632_j(this.field_176227_L.func_177621_b()
				.func_206870_a(FACING, Direction.NORTH)
				.func_206870_a(SHAPE, CatWalkShape.FLAT)
				.func_206870_a(NORTH, ConnectionType.NONE)
				.func_206870_a(SOUTH, ConnectionType.NONE)
				.func_206870_a(EAST, ConnectionType.NONE)
				.func_206870_a(WEST, ConnectionType.NONE));
	}

	public enum CatWalkShape implements IStringSerializable {
		FLAT("flat"), STAIRS("stairs");

		private final String name;

		CatWalkShape(String name) {
			this.name = name;
		}

		@Override
		public String func_176610_l() {
			return this.name;
		}
	}

	public enum ConnectionType implements IStringSerializable {
		NONE("none"), FLAT("flat"), STAIRS("stairs");

		private final String name;

		ConnectionType(String name) {
			this.name = name;
		}

		@Override
		public String func_176610_l() {
			return this.name;
		}
	}

	@Override
	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player,
			Hand hand, BlockRayTraceResult hit) {
		// PASS leaves the right-click unconsumed, so the interaction falls through to the held
		// item.
		return ActionResultType.PASS;
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public boolean func_200122_a(BlockState state, BlockState adjacentBlockState, Direction side) {
		// Hides the faces between two catwalks that touch sideways; vertical neighbors and other
		// blocks use the default rule.
		if (adjacentBlockState.func_177230_c() == this && side.func_176740_k().func_176722_c()) {
			return true;
		}
		return super.func_200122_a(state, adjacentBlockState, side);
	}

	/**
	 * Keyed by the full state, so states that differ only in their link properties get separate
	 * entries holding the same shape; computeIfAbsent on a concurrent map stays atomic if shapes
	 * are queried from several threads.
	 */
	private final Map<BlockState, VoxelShape> shapeCache = new ConcurrentHashMap<>();

	private final Map<BlockState, VoxelShape> collisionShapeCache = new ConcurrentHashMap<>();

	@Override
	public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
		return shapeCache.computeIfAbsent(state, s -> buildShape(s, FLAT_AABB, STAIR_SHAPES));
	}

	@Override
	public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
		return collisionShapeCache.computeIfAbsent(state, s -> buildShape(s, FLAT_AABB_COLLISION, STAIR_SHAPES_COLLISION));
	}

	/**
	 * Helper method to avoid code duplication in shape retrieval.
	 */
	private VoxelShape buildShape(BlockState state, VoxelShape baseFlat, Map<Direction, VoxelShape> stairShapes) {
		// Example: STAIRS facing EAST returns the east entry of the given map, while FLAT returns
		// baseFlat for any facing.
		if (state.func_177229_b(SHAPE) == CatWalkShape.STAIRS) {
			return stairShapes.getOrDefault(state.func_177229_b(FACING), baseFlat);
		}

		return baseFlat;
	}

	/**
	 * Calculates the initial connection state. Called when the block is placed.
	 */
	@Nullable
	@Override
	public BlockState func_196258_a(BlockItemUseContext context) {
		PlayerEntity player = context.func_195999_j();
		// Facing is the reverse of the context's horizontal direction, so the low step, which sits
		// on the facing side, points back toward the placer.
		Direction facing = context.func_195992_f().func_176734_d();
		// A null player always yields FLAT; STAIRS is chosen only when the player is present and
		// the player check holds.
		CatWalkShape shape = (player != null && player.func_226563_dT_()) ? CatWalkShape.STAIRS : CatWalkShape.FLAT;

		BlockState state = this.func_176223_P()
				.func_206870_a(FACING, facing)
				.func_206870_a(SHAPE, shape);

		return calculateConnections(context.func_195991_k(), context.func_195995_a(), state);
	}

	/**
	 * Recalculates connections when neighbors change.
	 */
	@Override
	public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
		// Which neighbor changed is ignored, and all four sides are recomputed; each side reads at
		// most two positions.
		return calculateConnections(world, currentPos, state);
	}

	private BlockState calculateConnections(IWorld world, BlockPos pos, BlockState state) {
		// Stairs link only along their slope or to identical stairs beside them, while flat pieces
		// link to any flat piece at the same level, so the two shapes need separate rules.
		if (state.func_177229_b(SHAPE) == CatWalkShape.STAIRS) {
			return state.func_206870_a(NORTH, getConnectionForStairs(world, pos, state, Direction.NORTH))
					.func_206870_a(SOUTH, getConnectionForStairs(world, pos, state, Direction.SOUTH))
					.func_206870_a(EAST, getConnectionForStairs(world, pos, state, Direction.EAST))
					.func_206870_a(WEST, getConnectionForStairs(world, pos, state, Direction.WEST));
		} else { // state.get(SHAPE) == CatWalkShape.FLAT
			return state.func_206870_a(NORTH, getConnectionForFlat(world, pos, Direction.NORTH))
					.func_206870_a(SOUTH, getConnectionForFlat(world, pos, Direction.SOUTH))
					.func_206870_a(EAST, getConnectionForFlat(world, pos, Direction.EAST))
					.func_206870_a(WEST, getConnectionForFlat(world, pos, Direction.WEST));
		}
	}

	/**
	 * Connection of a stair piece towards the given side: stairs with the same facing,
	 * a flat piece it leads up to, or a flat piece one level down it leads down to.
	 */
	private ConnectionType getConnectionForStairs(IWorld world, BlockPos pos, BlockState state, Direction dir) {
		BlockPos adjacentPos = pos.func_177972_a(dir);
		BlockState adjacentState = world.func_180495_p(adjacentPos);

		if (adjacentState.func_177230_c() == this) {
			// Example: two north-facing stairs next to each other at the same level report STAIRS
			// toward each other, on any side.
			if (adjacentState.func_177229_b(SHAPE) == CatWalkShape.STAIRS && adjacentState.func_177229_b(FACING) == state.func_177229_b(FACING)) {
				return ConnectionType.STAIRS;
			}
			// If neighbor is a flat piece
			if (adjacentState.func_177229_b(SHAPE) == CatWalkShape.FLAT) {
				// is facing towards stair block
				if (state.func_177229_b(FACING) == dir.func_176734_d()) {
					// The flat neighbor must be on the side opposite the facing, at the high end,
					// where the top step (13 to 16) is level with the flat slab.
					return ConnectionType.FLAT;
				}
			}
		}

		BlockPos adjacentBelowPos = adjacentPos.func_177977_b();
		BlockState adjacentBelowState = world.func_180495_p(adjacentBelowPos);
		// Flat piece one level down on the side the stairs face
		if (adjacentBelowState.func_177230_c() == this && adjacentBelowState.func_177229_b(SHAPE) == CatWalkShape.FLAT) {
			// The low end points along FACING, so a north-facing stair with a flat piece north of
			// it and one level lower gets NORTH = FLAT.
			if (state.func_177229_b(FACING) == dir) {
				return ConnectionType.FLAT;
			}
		}

		return ConnectionType.NONE;
	}

	private ConnectionType getConnectionForFlat(IWorld world, BlockPos pos, Direction dir) {
		BlockPos adjacentPos = pos.func_177972_a(dir);
		BlockState adjacentState = world.func_180495_p(adjacentPos);

		if (adjacentState.func_177230_c() == this) {
			// Two flat pieces side by side at the same level always link, whatever their facings.
			if (adjacentState.func_177229_b(SHAPE) == CatWalkShape.FLAT) {
				return ConnectionType.FLAT;
			} else if (adjacentState.func_177229_b(SHAPE) == CatWalkShape.STAIRS) {
				// Stairs at the same level link only when their facing equals dir, which puts
				// their high end against this flat piece; example: stairs to the north facing
				// NORTH give NORTH = STAIRS.
				if (adjacentState.func_177229_b(FACING) == dir) {
					return ConnectionType.STAIRS;
				}
			}
		}
		BlockPos adjacentAbovePos = adjacentPos.func_177984_a();

		BlockState adjacentAboveState = world.func_180495_p(adjacentAbovePos);
		// Stairs one level up leading down to this piece
		if (adjacentAboveState.func_177230_c() == this && adjacentAboveState.func_177229_b(SHAPE) == CatWalkShape.STAIRS) {
			// Example: stairs one level up to the north facing SOUTH have their low step beside
			// this piece, so NORTH = STAIRS.
			if (adjacentAboveState.func_177229_b(FACING) == dir.func_176734_d()) {
				return ConnectionType.STAIRS;
			}
		}
		return ConnectionType.NONE;
	}

	/**
	 * When this block is added or changed, update its neighbors.
	 */
	@Override
	public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
		// A change of state within the same block, such as the link rewrite done by
		// notifyNeighbors, is skipped; otherwise each rewrite would notify again and the updates
		// would bounce between neighbors.
		if (state.func_177230_c() != oldState.func_177230_c()) { // if block changed
			notifyNeighbors(world, pos);
		}
	}

	/**
	 * When this block is removed, update its neighbors.
	 */
	@Override
	public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
		// The same-block guard matches func_220082_b, and super must still run for the normal
		// removal handling.
		if (state.func_177230_c() != newState.func_177230_c()) { // if block changed
			notifyNeighbors(world, pos);
		}
		super.func_196243_a(state, world, pos, newState, isMoving);
	}

	/**
	 * Notifies neighboring CatWalk blocks to update their connection state.
	 */
	private void notifyNeighbors(World world, BlockPos pos) {
		// Only the server recomputes; the flag-3 state writes below carry the result to clients.
		if (world.field_72995_K) return;

		// Twelve positions: the four horizontal neighbors at this level, one level up and one
		// level down, which are exactly the spots the connection checks read; positions straight
		// above and below are not included.
		BlockPos[] neighbors = {
				pos.func_177978_c(), pos.func_177968_d(), pos.func_177974_f(), pos.func_177976_e(),
				pos.func_177978_c().func_177984_a(), pos.func_177968_d().func_177984_a(), pos.func_177974_f().func_177984_a(), pos.func_177976_e().func_177984_a(),
				pos.func_177978_c().func_177977_b(), pos.func_177968_d().func_177977_b(), pos.func_177974_f().func_177977_b(), pos.func_177976_e().func_177977_b()
		};

		for (BlockPos neighborPos : neighbors) {
			BlockState neighborState = world.func_180495_p(neighborPos);
			if (neighborState.func_177230_c() == this) {
				// Recalculate connections for the neighbor and update its state.
				BlockState newNeighborState = calculateConnections(world, neighborPos, neighborState);
				// A reference comparison is enough because block states are shared instances, so
				// unchanged property values return the same object and no write happens.
				if (newNeighborState != neighborState) {
					world.func_180501_a(neighborPos, newNeighborState, 3); // 3 updates neighbors and client
				}
			}
		}
	}

	/**
	 * Four steps, each 3 pixels tall and 4 deep, rise by 4 pixels from the north edge (1 to 4) to
	 * the south edge (13 to 16), so the top step is flush with FLAT_AABB and meets a flat piece at
	 * the high end.
	 */
	private static VoxelShape calculateStairShape(Direction dir) {
		// This rotation method assumes that the original model is AT NORTH facing
		// Original pixel shape (0 1 0) to (16 4 4)
		VoxelShape s1 = makeStep(0, 1, 0, 16, 4, 4, dir);
		// Original pixel shape (0 5 4) to (16 8 8)
		VoxelShape s2 = makeStep(0, 5, 4, 16, 8, 8, dir);
		// Original pixel shape (0 9 8) to (16 12 12)
		VoxelShape s3 = makeStep(0, 9, 8, 16, 12, 12, dir);
		// Original pixel shape (0 13 12) to (16 16 16)
		VoxelShape s4 = makeStep(0, 13, 12, 16, 16, 16, dir);

		return VoxelShapes.func_216384_a(s1, s2, s3, s4);
	}

	/**
	 * Uses the same step layout, but each step is only the single pixel layer at 2, 6, 10 and 14,
	 * matching the thickness of FLAT_AABB_COLLISION.
	 */
	private static VoxelShape calculateStairCollisionShape(Direction dir) {
		// This rotation method assumes that the original model is AT NORTH facing
		// Original pixel shape (0 2 0) to (16 3 4)
		VoxelShape s1 = makeStep(0, 2, 0, 16, 3, 4, dir);
		// Original pixel shape (0 6 4) to (16 7 8)
		VoxelShape s2 = makeStep(0, 6, 4, 16, 7, 8, dir);
		// Original pixel shape (0 10 8) to (16 11 12)
		VoxelShape s3 = makeStep(0, 10, 8, 16, 11, 12, dir);
		// Original pixel shape (0 14 12) to (16 15 16)
		VoxelShape s4 = makeStep(0, 14, 12, 16, 15, 16, dir);

		return VoxelShapes.func_216384_a(s1, s2, s3, s4);
	}

	/**
	 * Returns the appropriate shape based on the facing direction.
	 */
	private static VoxelShape makeStep(double x1, double y1, double z1, double x2, double y2, double z2, Direction dir) {
		// Traced with the first step (0,1,0)-(16,4,4): SOUTH mirrors z to (0,1,12)-(16,4,16), EAST
		// gives (12,1,0)-(16,4,16), and WEST gives (0,1,0)-(4,4,16), so the low step always sits
		// on the facing side.
		switch (dir) {
			case SOUTH -> {
				return Block.func_208617_a(x1, y1, 16 - z2, x2, y2, 16 - z1);
			}
			case WEST -> {
				return Block.func_208617_a(z1, y1, x1, z2, y2, x2);
			}
			case EAST -> {
				return Block.func_208617_a(16 - z2, y1, x1, 16 - z1, y2, x2);
			}
			default -> { // DOWN/UP/NORTH
				return Block.func_208617_a(x1, y1, z1, x2, y2, z2);
			}
		}
	}

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		// All six properties must be registered here, or the with calls in the constructor and in
		// calculateConnections fail on an unknown property.
		builder.func_206894_a(FACING, SHAPE, NORTH, SOUTH, EAST, WEST);
	}
}
