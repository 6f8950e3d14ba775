/*
 * Defines a laser relay that mounts on any of the six faces and reports its ACTIVATED state to
 * antlines and test element indicators. Its outline comes from a table of six shapes, built once
 * by rotating a floor-mounted model. Occlusion and the state-dependent boolean at func_220074_n
 * both follow the BACK flag. Placement takes FACING from the clicked face and is refused when the
 * relay could not survive. Floor and ceiling mounts check the block behind them directly, while
 * side mounts delegate to FaceMountedBlockSupport.
 */
package org.caldavo.apertureprops.block;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.portalmod.common.sorted.antline.AntlineActivator;
import net.portalmod.common.sorted.antline.AntlineConnector;
import net.portalmod.common.sorted.antline.indicator.TestElementActivator;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.tile.LaserRelayTileEntity;

public class LaserRelayBlock extends LaserElementBlock implements AntlineActivator, AntlineConnector, TestElementActivator {

	// FACING  = direction the relay points away from its mount (UP = floor, DOWN = ceiling).
	// ACTIVATED = relay is active; drives antlines and test element indicators.
	public static final DirectionProperty FACING   = BlockStateProperties.field_208155_H;
	public static final BooleanProperty   ACTIVATED = BooleanProperty.func_177716_a("activated");

	// Pre-baked outline shapes for every facing.
	private static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Direction.class);

	// Occlusion shapes of the 2px back plate, on the side opposite FACING.
	private static final VoxelShape BACK_SHAPE_NORTH = Block.func_208617_a(0.0D, 0.0D, 14.0D, 16.0D, 16.0D, 16.0D);
	private static final VoxelShape BACK_SHAPE_SOUTH = Block.func_208617_a(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 2.0D);
	private static final VoxelShape BACK_SHAPE_WEST  = Block.func_208617_a(14.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);
	private static final VoxelShape BACK_SHAPE_EAST  = Block.func_208617_a(0.0D, 0.0D, 0.0D, 2.0D, 16.0D, 16.0D);
	private static final VoxelShape BACK_SHAPE_UP    = Block.func_208617_a(0.0D, 0.0D, 0.0D, 16.0D, 2.0D, 16.0D);
	private static final VoxelShape BACK_SHAPE_DOWN  = Block.func_208617_a(0.0D, 14.0D, 0.0D, 16.0D, 16.0D, 16.0D);

	static {
		// Default (UP-facing) shape: base plate, lower step and centre glass.
		VoxelShape base    = Block.func_208617_a(0, 0, 0, 16, 1, 16);
		VoxelShape pad     = Block.func_208617_a(2.5D, 1, 2.5D, 13.5D, 3, 13.5D);
		VoxelShape emitter = Block.func_208617_a(4.5D, 1, 4.5D, 11.5D, 12, 11.5D);
		VoxelShape up      = VoxelShapes.func_216384_a(base, pad, emitter);

		// Each direction gets its own rotated copy; rotateShape returns the UP model unchanged.
		for (Direction side : Direction.values()) {
			SHAPES.put(side, rotateShape(side, up));
		}
	}
	
	public LaserRelayBlock(AbstractBlock.Properties props) {
		super(props);
		// BACK and GLASS are not declared here, so the superclass's state builder must register
		// them or these calls fail; a new relay starts floor-mounted, inactive and with both flags
		// off.
		this.func_180632_j(((((this.field_176227_L.func_177621_b())
				.func_206870_a(FACING, Direction.UP))
				.func_206870_a(ACTIVATED, false))
				.func_206870_a(BACK, false))
				.func_206870_a(GLASS, false));
	}
	
	public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag advanced) {
		ModUtil.addTooltip("laser_relay", tooltip);
	}

	@Override
	public BlockRenderType func_149645_b(BlockState state) {
		return BlockRenderType.MODEL;
	}
	
	@Override
	public VoxelShape func_220053_a(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
		// Falls back to the UP shape if a facing somehow has no entry.
		return SHAPES.getOrDefault(state.func_177229_b(FACING), SHAPES.get(Direction.UP));
	}

	@Override
	public VoxelShape func_196247_c(BlockState state, IBlockReader world, BlockPos pos) {
		// Without the back plate, the relay occludes nothing, so neighbouring faces stay visible.
		if (!state.func_177229_b(BACK))
			return VoxelShapes.func_197880_a();
		return backOcclusionShape(state.func_177229_b(FACING));
	}

	/**
	 * Picks the 2-pixel plate on the side opposite FACING; NORTH is handled by the default branch,
	 * which puts the plate at z 14 to 16.
	 */
	private static VoxelShape backOcclusionShape(Direction facing) {
		switch (facing) {
			case SOUTH: return BACK_SHAPE_SOUTH;
			case WEST: return BACK_SHAPE_WEST;
			case EAST: return BACK_SHAPE_EAST;
			case UP: return BACK_SHAPE_UP;
			case DOWN: return BACK_SHAPE_DOWN;
			default: return BACK_SHAPE_NORTH;			
		}
	}
	
	@Override
	public boolean func_220074_n(BlockState state) {
		// Returns the same BACK flag that selects the occlusion shape, so both answers change
		// together.
		return state.func_177229_b(BACK);
	}

	@Override
	public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
		// Skylight always passes through the relay.
		return true;
	}

	@Override
	public float func_220080_a(BlockState state, IBlockReader world, BlockPos pos) {
		return 1.0F;
	}

	@Nullable
	@Override
	public TileEntity createTileEntity(BlockState state, IBlockReader world) {
		// Each relay gets its own tile entity; hasTileEntity must keep returning true for this to
		// be called.
		return new LaserRelayTileEntity();
	}
	
	@Override
	public boolean hasTileEntity(BlockState state) {
		return true;
	}

	@Override
	public boolean func_196260_a(BlockState state, IWorldReader worldIn, BlockPos pos) {
		// A floor relay (UP) needs the block below to offer rigid support, and a ceiling relay
		// (DOWN) needs the block above to have a sturdy bottom face; the four wall facings are
		// checked by the shared helper.
		Direction facing = state.func_177229_b(FACING);
		if (facing == Direction.UP)
			return Block.func_220064_c(worldIn, pos.func_177977_b());
		if (facing == Direction.DOWN)
			return worldIn.func_180495_p(pos.func_177984_a()).func_224755_d(worldIn, pos.func_177984_a(), Direction.DOWN);
		return FaceMountedBlockSupport.canSurvive(state, worldIn, pos, FACING);
	}
	
	@Override
	public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld worldIn, BlockPos currentPos, BlockPos facingPos) {
		// Vertical mounts react only to their support neighbour: for an UP relay the support is
		// below, and if that block's top face is no longer sturdy the relay turns to air; changes
		// on any other side return the state unchanged and skip super.
		Direction attachedFace = state.func_177229_b(FACING);

		// Floor/ceiling mounts only break when the supporting block is removed.
		if (attachedFace.func_176740_k().func_200128_b()) {
			Direction supportDir = (attachedFace == Direction.UP) ? Direction.DOWN : Direction.UP;
			BlockPos supportPos = currentPos.func_177972_a(supportDir);
			if (facing == supportDir && !worldIn.func_180495_p(supportPos).func_224755_d(worldIn, supportPos, facing.func_176734_d()))
				return Blocks.field_150350_a.func_176223_P();
			return state;
		}

		// Only an air result from the helper is acted on; any other result is dropped and the
		// original state goes to super.
		BlockState newState = FaceMountedBlockSupport.updateShape(state, facing, worldIn, currentPos, FACING);
		if (newState.func_196958_f())
			return newState;
		
		return super.func_196271_a(state, facing, facingState, worldIn, currentPos, facingPos);
	}
	
	@Override
	public void func_196243_a(BlockState state, World worldIn, BlockPos pos, BlockState newState, boolean isMoving) {
		// Notify neighbours when an active relay is replaced by another block.
		if (!worldIn.field_72995_K && !state.func_203425_a(newState.func_177230_c()) && state.func_177229_b(ACTIVATED))
			worldIn.func_195593_d(pos, this);
		super.func_196243_a(state, worldIn, pos, newState, isMoving);
	}
	
	@Override
	public boolean isAntlineActive(BlockState state) {
		return state.func_177229_b(ACTIVATED);
	}
	
	@Override
	public boolean isActive(BlockState state) {
		return state.func_177229_b(ACTIVATED);
	}

	/**
	 * The face the relay sits on, e.g. a floor relay (FACING UP) reports DOWN.
	 */
	public Direction getHorsedOn(BlockState state) {
		return state.func_177229_b(FACING).func_176734_d();
	}
	
	public boolean antlineConnectsInDirection(Direction dir, BlockState state) {
		// Antlines connect on the four sides whose axis differs from FACING's axis; an UP relay
		// connects north, south, east and west but not up or down.
		return dir.func_176740_k() != state.func_177229_b(FACING).func_176740_k();
	}
	
	@Nullable
	@Override
	public BlockState func_196258_a(BlockItemUseContext context) {
    	// Returning null when the new state cannot survive cancels placement.
    	BlockState state = this.func_176223_P().func_206870_a(FACING, context.func_196000_l());
    	return state.func_196955_c(context.func_195991_k(), context.func_195995_a()) ? state : null;
	}

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		super.func_206840_a(builder);
		// Added after the superclass's properties, so both sets share one state container.
		builder.func_206894_a(FACING, ACTIVATED);
	}

	/**
	 * Walks every box of the shape in block units (0 to 1), remaps its axes for the target facing,
	 * scales back to 16-pixel units and ORs the result into an accumulator. The single-element
	 * array lets the lambda replace the accumulated shape.
	 */
	private static VoxelShape rotateShape(Direction to, VoxelShape shape) {	
		if (to == Direction.UP)
			return shape;

		VoxelShape[] buffer = new VoxelShape[] { VoxelShapes.func_197880_a() };
		shape.func_197755_b((x1, y1, z1, x2, y2, z2) -> {
			double minX = x1;
			double minY = y1;
			double minZ = z1;
			double maxX = x2;
			double maxY = y2;
			double maxZ = z2;
			// For DOWN only Y is mirrored, e.g. the emitter's y 1/16 to 12/16 becomes 4/16 to
			// 15/16, hanging from the ceiling.
			switch (to) {
				case SOUTH:
					minX = 1.0 - x2;
					maxX = 1.0 - x1;
					minY = 1.0 - z2;
					maxY = 1.0 - z1;
					minZ = y1;
					maxZ = y2;
					break;
				case WEST:
					minX = 1.0 - y2;
					maxX = 1.0 - y1;
					minY = z1;
					maxY = z2;
					minZ = 1.0 - x2;
					maxZ = 1.0 - x1;
					break;
				case EAST:
					minX = y1;
					maxX = y2;
					minY = 1.0 - z2;
					maxY = 1.0 - z1;
					minZ = x1;
					maxZ = x2;
					break;
				case DOWN:
					minY = 1.0 - y2;
					maxY = 1.0 - y1;
					break;
				// For NORTH, Y becomes depth: the base plate (y 0 to 1/16) lands at z 15/16 to 1,
				// against the south face.
				case NORTH:
					minX = x1;
					maxX = x2;
					minY = z1;
					maxY = z2;
					minZ = 1.0 - y2;
					maxZ = 1.0 - y1;
					break;
				default:
					break;
			}
			buffer[0] = VoxelShapes.func_197872_a(buffer[0], Block.func_208617_a(minX * 16, minY * 16, minZ * 16, maxX * 16, maxY * 16, maxZ * 16));
		});

		return buffer[0];
	}
}
