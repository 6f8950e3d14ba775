/*
 * Runs a two-block-tall wall screen whose halves are kept as a matched pair. Placement writes the
 * upper half from the lower one, and shape updates, validity checks and removal each drop a half
 * whose partner no longer matches in block, facing and half. Only the lower half holds the tile
 * entity, so the redstone, item and wrench paths first redirect to the lower position.
 * updateModuleState combines redstone on either half with the tile's inversion flag and copies
 * POWERED and ACTIVE into both halves. ACTIVE also drives the light level.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.PacketDistributor;
import net.portalmod.common.items.WrenchItem;
import net.portalmod.common.sorted.platform.BeamBearer;
import net.portalmod.common.sorted.platform.PlatformBeamBlock;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.OpenElevatorScreenConfigS2CPacket;
import org.caldavo.apertureprops.tile.ElevatorScreenTileEntity;
import org.caldavo.apertureprops.util.ElevatorScreenBeamHelper;
import org.caldavo.apertureprops.util.ElevatorScreenRenderState;

/**
 * BeamBearer is satisfied through getBeamDirection, which hands facing and half to
 * ElevatorScreenBeamHelper.
 */
public class ElevatorScreenBlock extends Block implements BeamBearer {
	public static final DirectionProperty FACING = HorizontalBlock.FACING;
	public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
	/**
	 * Screen-on flag derived from power and the tile's inversion setting; the light level is read
	 * from it.
	 */
	public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
	/**
	 * Toggled by beam items on the clicked half only; it selects the shape with the extra arm.
	 */
	public static final BooleanProperty BEAM = BooleanProperty.create("beam");

	/**
	 * Each base shape is a 5-pixel slab against the side named by FACING, so NORTH spans z 0 to 5
	 * across the full width and height.
	 */
	private static final VoxelShape SHAPE_NORTH = Block.makeCuboidShape(0D, 0D, 0D, 16D, 16D, 5D);
	private static final VoxelShape SHAPE_SOUTH = Block.makeCuboidShape(0D, 0D, 11D, 16D, 16D, 16D);
	private static final VoxelShape SHAPE_WEST = Block.makeCuboidShape(0D, 0D, 0D, 5D, 16D, 16D);
	private static final VoxelShape SHAPE_EAST = Block.makeCuboidShape(11D, 0D, 0D, 16D, 16D, 16D);
	/**
	 * Beam variants add a 6x6 arm centered at 5 to 11 that runs from the slab to the opposite
	 * face; for NORTH the arm spans z 5 to 16.
	 */
	private static final VoxelShape SHAPE_NORTH_BEAM = VoxelShapes.or(SHAPE_NORTH, Block.makeCuboidShape(5D, 5D, 5D, 11D, 11D, 16D));
	private static final VoxelShape SHAPE_SOUTH_BEAM = VoxelShapes.or(SHAPE_SOUTH, Block.makeCuboidShape(5D, 5D, 0D, 11D, 11D, 11D));
	private static final VoxelShape SHAPE_WEST_BEAM = VoxelShapes.or(SHAPE_WEST, Block.makeCuboidShape(5D, 5D, 5D, 16D, 11D, 11D));
	private static final VoxelShape SHAPE_EAST_BEAM = VoxelShapes.or(SHAPE_EAST, Block.makeCuboidShape(0D, 5D, 5D, 11D, 11D, 11D));

	@Override
	public void addInformation(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
		ModUtil.addTooltip("elevator_screen", tooltip);
	}

	public ElevatorScreenBlock(AbstractBlock.Properties properties) {
		// Light is computed per state from ACTIVE, so it follows every ACTIVE change written by
		// updateModuleState.
		super(properties.setLightLevel(state -> ElevatorScreenRenderState.lightLevel(state.get(ACTIVE))));
		this.setDefaultState(this.stateContainer.getBaseState()
				.with(FACING, Direction.NORTH)
				.with(HALF, DoubleBlockHalf.LOWER)
				.with(POWERED, false)
				.with(ACTIVE, false)
				.with(BEAM, false));
	}

	@Nullable
	@Override
	public BlockState getStateForPlacement(BlockItemUseContext context) {
		World world = context.getWorld();
		BlockPos pos = context.getPos();
		// The upper half needs room: the position must be below the top row and the block above
		// replaceable, otherwise null cancels placement. With a height of 256, a click at y 255 is
		// rejected.
		if (pos.getY() < world.getHeight() - 1 && world.getBlockState(pos.up()).isReplaceable(context)) {
			// Power is read at both positions before the upper half exists; inversion is passed as
			// false because no tile is present yet to hold it.
			boolean powered = hasModuleSignal(world, pos);
			return this.getDefaultState()
					.with(FACING, context.getPlacementHorizontalFacing().getOpposite())
					.with(HALF, DoubleBlockHalf.LOWER)
					.with(POWERED, powered)
					.with(ACTIVE, ElevatorScreenRenderState.isScreenOn(powered, false))
					.with(BEAM, false);
		}
		return null;
	}

	@Override
	public void onBlockPlacedBy(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		// Copies the full lower state into the upper half, so POWERED, ACTIVE and FACING start
		// identical in both halves.
		if (!world.isRemote && state.get(HALF) == DoubleBlockHalf.LOWER) {
			world.setBlockState(pos.up(), state.with(HALF, DoubleBlockHalf.UPPER), 3);
		}
	}

	@Override
	public BlockState updatePostPlacement(BlockState state, Direction direction, BlockState neighborState, IWorld world, BlockPos currentPos, BlockPos neighborPos) {
		DoubleBlockHalf half = state.get(HALF);
		// The lower half becomes air once the block above is no longer an upper screen half with
		// the same facing; the next check mirrors this for the upper half looking down.
		if (half == DoubleBlockHalf.LOWER && direction == Direction.UP && !isMatchingHalf(neighborState, state, DoubleBlockHalf.UPPER)) {
			return Blocks.AIR.getDefaultState();
		}
		if (half == DoubleBlockHalf.UPPER && direction == Direction.DOWN && !isMatchingHalf(neighborState, state, DoubleBlockHalf.LOWER)) {
			return Blocks.AIR.getDefaultState();
		}
		return super.updatePostPlacement(state, direction, neighborState, world, currentPos, neighborPos);
	}

	private static boolean isMatchingHalf(BlockState candidate, BlockState state, DoubleBlockHalf expectedHalf) {
		// The block type is checked first so FACING and HALF are only read from states that have
		// them.
		return candidate.getBlock() instanceof ElevatorScreenBlock
				&& candidate.get(FACING) == state.get(FACING)
				&& candidate.get(HALF) == expectedHalf;
	}

	@Override
	public boolean isValidPosition(BlockState state, IWorldReader world, BlockPos pos) {
		if (state.get(HALF) == DoubleBlockHalf.UPPER) {
			BlockState below = world.getBlockState(pos.down());
			return isMatchingHalf(below, state, DoubleBlockHalf.LOWER);
		}
		// A lower half is valid only below the top row, leaving space for its upper half.
		return pos.getY() < world.getHeight() - 1;
	}

	@Override
	public void onReplaced(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
		// Only a change to another block counts; property updates such as POWERED or BEAM keep the
		// same block and must not destroy the partner.
		if (!state.matchesBlock(newState.getBlock())) {
			BlockPos other = state.get(HALF) == DoubleBlockHalf.LOWER ? pos.up() : pos.down();
			BlockState otherState = world.getBlockState(other);
			if (otherState.getBlock() == this) {
				// The partner is destroyed with no drops.
				world.destroyBlock(other, false);
			}
		}
		super.onReplaced(state, world, pos, newState, isMoving);
	}

	@Override
	public void neighborChanged(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
		super.neighborChanged(state, world, pos, block, fromPos, isMoving);
		if (!world.isRemote) {
			// Either half re-evaluates from the lower position, which owns the tile and the
			// inversion flag.
			updateModuleState(world, state.get(HALF) == DoubleBlockHalf.UPPER ? pos.down() : pos);
		}
	}

	@Override
	public ActionResultType onBlockActivated(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
		if (hand == Hand.MAIN_HAND) {
			ItemStack held = player.getHeldItem(hand);
			// Gunpowder marks the screen dirty, paper cleans it
			if (held.getItem() == Items.GUNPOWDER || held.getItem() == Items.PAPER) {
				// The dirty flag lives on the lower half's tile, so an upper-half click is
				// redirected down one block.
				if (!world.isRemote) {
					BlockPos lowerPos = state.get(HALF) == DoubleBlockHalf.UPPER ? pos.down() : pos;
					TileEntity tile = world.getTileEntity(lowerPos);
					if (tile instanceof ElevatorScreenTileEntity) {
						((ElevatorScreenTileEntity) tile).setDirty(held.getItem() == Items.GUNPOWDER);
					}
				}
				return ActionResultType.func_233537_a_(world.isRemote);
			}
		}
		// Checked for either hand, after the main-hand gunpowder and paper case has had its
		// chance.
		if (PlatformBeamBlock.isBeamItem(player.getHeldItem(hand).getItem())) {
			// Flips BEAM for this half alone; the other half keeps its own value and shape.
			BlockState cycled = state.func_235896_a_(BEAM);
			world.setBlockState(pos, cycled);
			player.sendStatusMessage(new TranslationTextComponent("actionbar.portalmod.platform." + (cycled.get(BEAM) ? "beam" : "normal")), true);
			player.playSound(SoundEvents.field_187845_fY, 1.0F, 0.8F * ModUtil.randomSlightSoundPitch());
			return ActionResultType.SUCCESS;
		}
		// The wrench is honored only in the main hand.
		if (hand == Hand.MAIN_HAND && WrenchItem.hitWithWrench(player)) {
			if (!world.isRemote) {
				BlockPos lowerPos = state.get(HALF) == DoubleBlockHalf.UPPER ? pos.down() : pos;
				TileEntity tile = world.getTileEntity(lowerPos);
				if (tile instanceof ElevatorScreenTileEntity) {
					// Sneaking flips inversion instead of opening the configuration.
					if (player.isSneaking()) {
						((ElevatorScreenTileEntity) tile).toggleRedstoneInverted();
						return ActionResultType.SUCCESS;
					}
					// Settings are read from the root tile that getRootTile returns, and the
					// packet names the root's position, so the client edits that tile's
					// configuration.
					ElevatorScreenTileEntity root = ((ElevatorScreenTileEntity) tile).getRootTile();
					ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> (ServerPlayerEntity) player), new OpenElevatorScreenConfigS2CPacket(root.getPos(), root.getSettings()));
				}
			}
			return ActionResultType.func_233537_a_(world.isRemote);
		}
		return ActionResultType.PASS;
	}

	/**
	 * Power at either half counts; a lever beside the upper half powers the whole screen.
	 */
	private static boolean hasModuleSignal(World world, BlockPos lowerPos) {
		return world.isBlockPowered(lowerPos) || world.isBlockPowered(lowerPos.up());
	}

	/**
	 * Returns without effect unless lowerPos holds a lower screen half, so callers may pass any
	 * position.
	 */
	public static void updateModuleState(World world, BlockPos lowerPos) {
		BlockState lowerState = world.getBlockState(lowerPos);
		if (!(lowerState.getBlock() instanceof ElevatorScreenBlock) || lowerState.get(HALF) != DoubleBlockHalf.LOWER) {
			return;
		}
		boolean powered = hasModuleSignal(world, lowerPos);
		// isScreenOn combines the signal with the tile's inversion flag.
		boolean active = ElevatorScreenRenderState.isScreenOn(powered, isRedstoneInverted(world, lowerPos));
		BlockState nextLowerState = lowerState.with(POWERED, powered).with(ACTIVE, active);
		// Writes only when a value changed, so repeated neighbor updates with the same signal
		// cause no block updates.
		if (lowerState.get(POWERED) != powered || lowerState.get(ACTIVE) != active) {
			world.setBlockState(lowerPos, nextLowerState, 3);
		}
		BlockPos upperPos = lowerPos.up();
		BlockState upperState = world.getBlockState(upperPos);
		// The upper half is checked on its own since it may be missing or already replaced.
		if (upperState.getBlock() instanceof ElevatorScreenBlock && upperState.get(HALF) == DoubleBlockHalf.UPPER) {
			BlockState nextUpperState = upperState.with(POWERED, powered).with(ACTIVE, active);
			if (upperState.get(POWERED) != powered || upperState.get(ACTIVE) != active) {
				world.setBlockState(upperPos, nextUpperState, 3);
			}
		}
	}

	/**
	 * A missing or foreign tile counts as not inverted.
	 */
	private static boolean isRedstoneInverted(World world, BlockPos lowerPos) {
		TileEntity tile = world.getTileEntity(lowerPos);
		return tile instanceof ElevatorScreenTileEntity && ((ElevatorScreenTileEntity) tile).isRedstoneInverted();
	}

	@Override
	public boolean hasTileEntity(BlockState state) {
		// Only the lower half carries a tile entity; every tile lookup in this class targets that
		// position.
		return state.get(HALF) == DoubleBlockHalf.LOWER;
	}

	@Nullable
	@Override
	public TileEntity createTileEntity(BlockState state, IBlockReader world) {
		return state.get(HALF) == DoubleBlockHalf.LOWER ? new ElevatorScreenTileEntity() : null;
	}

	@Override
	public BlockRenderType getRenderType(BlockState state) {
		return BlockRenderType.MODEL;
	}

	@Override
	public VoxelShape getShape(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
		// FACING is horizontal, so default covers NORTH as the only remaining value.
		switch (state.get(FACING)) {
			case SOUTH:
				return state.get(BEAM) ? SHAPE_SOUTH_BEAM : SHAPE_SOUTH;
			case WEST:
				return state.get(BEAM) ? SHAPE_WEST_BEAM : SHAPE_WEST;
			case EAST:
				return state.get(BEAM) ? SHAPE_EAST_BEAM : SHAPE_EAST;
			default:
				return state.get(BEAM) ? SHAPE_NORTH_BEAM : SHAPE_NORTH;
		}
	}

	@Override
	@Nullable
	public Direction getBeamDirection(BlockState state) {
		// The beam direction depends on both facing and half, so the two halves may report
		// different directions.
		return ElevatorScreenBeamHelper.getBeamDirection(state.get(FACING), state.get(HALF));
	}

	@Override
	public BlockState rotate(BlockState state, Rotation rotation) {
		return state.with(FACING, rotation.rotate(state.get(FACING)));
	}

	@Override
	public BlockState mirror(BlockState state, Mirror mirror) {
		// Mirroring is expressed as the rotation that mirror gives for the current facing.
		return this.rotate(state, mirror.toRotation(state.get(FACING)));
	}

	@Override
	protected void fillStateContainer(StateContainer.Builder<Block, BlockState> builder) {
		// All five properties must be registered here, since the default and placement states set
		// each one.
		builder.add(FACING, HALF, POWERED, ACTIVE, BEAM);
	}
}
