/*
 * Runs a 2×2 door that is four block states sharing FACING, OPEN, POWERED and WAY, with PART
 * telling each cell where it sits and the lower-left cell acting as master. Placement picks which
 * side of the clicked cell the door grows toward, then the placement callback writes all four
 * cells and checks nearby antline indicators at once. Each part lookup goes through getMasterPos,
 * and every group write (opening, powering, wrench toggling, removal) walks the same four
 * positions from the master. Neighbour updates either hand an open or close request to the
 * master's tile entity, or mirror the redstone signal into POWERED.
 */
package org.caldavo.apertureprops.block;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

import org.caldavo.apertureprops.tile.HeavyDutyDoorTileEntity;
import org.caldavo.apertureprops.util.PortalAntlineHelper;

public class HeavyDutyDoorBlock extends Block {
	public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;
	public static final BooleanProperty OPEN = BlockStateProperties.field_208193_t;
	/**
	 * Which of the four cells a state occupies; LOWER_LEFT is the master that holds the tile
	 * entity and anchors every group lookup.
	 */
	public static final EnumProperty<DoorPart> PART = EnumProperty.func_177709_a("part", DoorPart.class);
	/**
	 * Redstone copy kept equal on all four parts, written only while no antline indicator
	 * surrounds the door.
	 */
	public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;
	/**
	 * Toggled by the wrench on all four parts; the placement callback resets it to SINGLE.
	 */
	public static final EnumProperty<DoorWay> WAY = EnumProperty.func_177709_a("way", DoorWay.class);

	public HeavyDutyDoorBlock(AbstractBlock.Properties properties) {
		super(properties);
		func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(FACING, Direction.NORTH)
				.func_206870_a(OPEN, false).func_206870_a(PART, DoorPart.LOWER_LEFT)
				.func_206870_a(POWERED, false)
				.func_206870_a(WAY, DoorWay.SINGLE));
	}

	/**
	 * The lowercase name given to each constant is what WAY values serialize as in block state
	 * data.
	 */
	public enum DoorWay implements IStringSerializable {
		SINGLE("single"),
		DOUBLE("double");

		private final String name;

		DoorWay(String name) {
			this.name = name;
		}

		@Override
		public String func_176610_l() {
			return name;
		}
	}

	@Override
	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
		ItemStack heldItem = player.func_184586_b(hand);
		// Items with no registry name fall through to PASS below, since only the wrench id
		// triggers the toggle.
		ResourceLocation registryName = heldItem.func_77973_b().getRegistryName();
		if (registryName != null && registryName.toString().equals("portalmod:wrench")) {
			// World changes happen on the server only; the client just reports success so the hand
			// swing plays.
			if (!world.field_72995_K) {
				BlockPos masterPos = getMasterPos(pos, state);
				BlockState masterState = world.func_180495_p(masterPos);
				// Clicking a stray part whose master cell is no longer this block does nothing,
				// though the click is still consumed.
				if (masterState.func_177230_c() == this) {
					// Reads WAY from the master and writes the flipped value everywhere, so the
					// parts cannot drift apart even if one was out of sync.
					DoorWay nextWay = masterState.func_177229_b(WAY) == DoorWay.SINGLE ? DoorWay.DOUBLE : DoorWay.SINGLE;
					Direction right = masterState.func_177229_b(FACING).func_176746_e();
					
					// Group layout from the master: the cell to its right (clockwise from FACING),
					// and the two cells above those.
					BlockPos[] parts = {
						masterPos,
						masterPos.func_177972_a(right),
						masterPos.func_177984_a(),
						masterPos.func_177984_a().func_177972_a(right)
					};
					
					for (BlockPos p : parts) {
						BlockState s = world.func_180495_p(p);
						if (s.func_177230_c() == this) {
							world.func_180501_a(p, s.func_206870_a(WAY, nextWay), 3);
						}
					}
					SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("portalmod", "item.wrench.use"));
					if (sound != null) world.func_184133_a(null, pos, sound, SoundCategory.BLOCKS, 1.0f, 1.0f);
				}
			}
			// Yields SUCCESS on the client and CONSUME on the server, so holding the wrench never
			// falls through to item use.
			return ActionResultType.func_233537_a_(world.field_72995_K);
		}
		return ActionResultType.PASS;
	}

	@Nullable
	@Override
	public BlockState func_196258_a(BlockItemUseContext context) {
		World world = context.func_195991_k();
		BlockPos pos = context.func_195995_a();
		// The door faces back toward the player, so "right" and "left" below are as seen from the
		// door's front.
		Direction facing = context.func_195992_f().func_176734_d();
		Direction right = facing.func_176746_e();
		Direction left = facing.func_176735_f();

		// The right-hand layout wins when both fit; the clicked cell becomes LOWER_LEFT, or
		// LOWER_RIGHT when the door has to grow left instead.
		if (this.canPlaceAt(world, pos, right, context)) {
			return this.func_176223_P().func_206870_a(FACING, facing).func_206870_a(PART, DoorPart.LOWER_LEFT);
		} else if (this.canPlaceAt(world, pos, left, context)) {
			return this.func_176223_P().func_206870_a(FACING, facing).func_206870_a(PART, DoorPart.LOWER_RIGHT);
		}
		// Returning null cancels placement when neither 2×2 layout has room.
		return null;
	}

	/**
	 * Checks the three cells besides the clicked one (above, beside, above-beside) and that the
	 * upper row stays below the world height.
	 */
	private boolean canPlaceAt(World world, BlockPos pos, Direction horizontalDir, BlockItemUseContext context) {
		return pos.func_177956_o() < world.func_217301_I() - 1 &&
				world.func_180495_p(pos.func_177984_a()).func_196953_a(context) &&
				world.func_180495_p(pos.func_177972_a(horizontalDir)).func_196953_a(context) &&
				world.func_180495_p(pos.func_177984_a().func_177972_a(horizontalDir)).func_196953_a(context);
	}

	@Override
	public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		if (world.field_72995_K)
			return;

		Direction facing = state.func_177229_b(FACING);
		Direction right = facing.func_176746_e();
		Direction left = facing.func_176735_f();

		// For example, facing north makes left west, so a LOWER_RIGHT placed at x=10 puts the
		// master at x=9.
		BlockPos masterPos = state.func_177229_b(PART) == DoorPart.LOWER_LEFT ? pos : pos.func_177972_a(left);
		
		// Only the master cell's redstone is sampled here; all four parts start with that value.
		boolean isPowered = world.func_175640_z(masterPos);
		
		// Flag 3 sends block updates and syncs to clients; the clicked cell is rewritten too, so
		// all four end up with the same POWERED and WAY.
		world.func_180501_a(masterPos, state.func_206870_a(PART, DoorPart.LOWER_LEFT).func_206870_a(POWERED, isPowered).func_206870_a(WAY, DoorWay.SINGLE), 3);
		world.func_180501_a(masterPos.func_177972_a(right), state.func_206870_a(PART, DoorPart.LOWER_RIGHT).func_206870_a(POWERED, isPowered).func_206870_a(WAY, DoorWay.SINGLE), 3);
		world.func_180501_a(masterPos.func_177984_a(), state.func_206870_a(PART, DoorPart.UPPER_LEFT).func_206870_a(POWERED, isPowered).func_206870_a(WAY, DoorWay.SINGLE), 3);
		world.func_180501_a(masterPos.func_177984_a().func_177972_a(right), state.func_206870_a(PART, DoorPart.UPPER_RIGHT).func_206870_a(POWERED, isPowered).func_206870_a(WAY, DoorWay.SINGLE), 3);
		
		// Re-reads the master from the world so the state passed on is the LOWER_LEFT one just
		// written; updateFromAntline ignores any other part.
		this.updateFromAntline(world, masterPos, world.func_180495_p(masterPos));
	}

	/**
	 * Inverse of the group layout: steps left and/or down from a part to reach the lower-left
	 * cell.
	 */
	public BlockPos getMasterPos(BlockPos pos, BlockState state) {
		Direction left = state.func_177229_b(FACING).func_176735_f();
		switch (state.func_177229_b(PART)) {
			case LOWER_RIGHT: return pos.func_177972_a(left);
			case UPPER_LEFT: return pos.func_177977_b();
			case UPPER_RIGHT: return pos.func_177977_b().func_177972_a(left);
			case LOWER_LEFT:
			default: return pos;
		}
	}

	public void setDoorOpen(World world, BlockPos pos, BlockState state, boolean open) {
		BlockPos masterPos = getMasterPos(pos, state);
		BlockState masterState = world.func_180495_p(masterPos);
		
		// No-op when the master is gone or already in the requested state, which avoids redundant
		// block updates.
		if (!(masterState.func_177230_c() instanceof HeavyDutyDoorBlock) || masterState.func_177229_b(OPEN) == open)
			return;

		Direction right = state.func_177229_b(FACING).func_176746_e();
		
		BlockPos[] parts = {
			masterPos,
			masterPos.func_177972_a(right),
			masterPos.func_177984_a(),
			masterPos.func_177984_a().func_177972_a(right)
		};
		
		for (BlockPos p : parts) {
			BlockState s = world.func_180495_p(p);
			if (s.func_177230_c() == this) {
				world.func_180501_a(p, s.func_206870_a(OPEN, open), 3);
			}
		}
	}
	
	// Returns -1 if no antline indicators surround the door, 1 if all are active, 0 if all are inactive, 2 if mixed.
	public int getAntlineState(World world, BlockPos pos, BlockState state) {
	    BlockPos masterPos = getMasterPos(pos, state);
	    Direction facing = state.func_177229_b(FACING);
	    Direction right = facing.func_176746_e();
	    
	    // Scans a 4-wide, 4-tall, 3-deep box that wraps the door by one cell on each side: 48
	    // cells minus the 4 door cells, so 44 are checked.
	    int fX = facing.func_82601_c();
	    int fZ = facing.func_82599_e();
	    int rX = right.func_82601_c();
	    int rZ = right.func_82599_e();

	    int activeCount = 0;
	    int inactiveCount = 0;
	    int totalIndicators = 0;
	    
	    for (int dw = -1; dw <= 2; dw++) {
	        for (int dh = -1; dh <= 2; dh++) {
	            for (int dd = -1; dd <= 1; dd++) {
	                boolean isDoorCell = (dw == 0 || dw == 1) && (dh == 0 || dh == 1) && (dd == 0);
	                if (isDoorCell) continue;
	                
	                // Width runs along "right" and depth along FACING; facing north (fZ=-1), right
	                // is east (rX=1), so dw=2, dd=1 checks master +2 x, -1 z.
	                BlockPos checkPos = masterPos.func_177982_a(rX * dw + fX * dd, dh, rZ * dw + fZ * dd);
	                BlockState checkState = world.func_180495_p(checkPos);
	                
	                // A null result means the block is not an antline indicator and is not
	                // counted.
	                Boolean antlineActive = PortalAntlineHelper.parseAntlineActive(checkState);
	                if (antlineActive != null) {
	                    if (antlineActive) activeCount++;
	                    else inactiveCount++;
	                    totalIndicators++;
	                }
	            }
	        }
	    }
	    
	    if (totalIndicators == 0) return -1;
	    if (activeCount == totalIndicators) return 1;
	    if (inactiveCount == totalIndicators) return 0;
	    return 2; 
	}

	private void updateFromAntline(World world, BlockPos currentPos, BlockState state) {
	    // Only the master has a tile entity, so calls from other parts are dropped.
	    if (state.func_177229_b(PART) != DoorPart.LOWER_LEFT) return;
	    
	    int antlineState = this.getAntlineState(world, currentPos, state);
	    // Mixed (2) and absent (-1) indicators leave the door as it is; 1 asks for open and 0 for
	    // close.
	    if (antlineState == 0 || antlineState == 1) {
	        boolean shouldOpen = (antlineState == 1);
	        TileEntity te = world.func_175625_s(currentPos);
	        if (te instanceof HeavyDutyDoorTileEntity) {
	            ((HeavyDutyDoorTileEntity) te).attemptStateChange(shouldOpen);
	        }
	    }
	}

	@Override
	public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
	    // Updates on the client are ignored, and so are updates caused by another door block, such
	    // as the group's own writes.
	    if (world.field_72995_K || block == this) return;

	    BlockPos masterPos = getMasterPos(pos, state);
	    BlockState masterState = world.func_180495_p(masterPos);
	    
	    // A part whose master cell is gone does nothing.
	    if (masterState.func_177230_c() != this) return;

	    int antlineState = getAntlineState(world, masterPos, masterState);

	    // Redstone is only honoured when no antline indicator surrounds the door; any indicator
	    // switches the door to antline control.
	    if (antlineState == -1) {
	        Direction right = masterState.func_177229_b(FACING).func_176746_e();
	        BlockPos[] parts = {
	            masterPos, 
	            masterPos.func_177972_a(right), 
	            masterPos.func_177984_a(), 
	            masterPos.func_177984_a().func_177972_a(right)
	        };

	        // A signal at any one of the four cells counts as powered.
	        boolean hasSignal = false;
	        for (BlockPos p : parts) {
	            if (world.func_175640_z(p)) { 
	                hasSignal = true; 
	                break; 
	            }
	        }

	        // Writes only on a change, so a steady signal causes no extra block updates.
	        if (masterState.func_177229_b(POWERED) != hasSignal) {
	            for (BlockPos p : parts) {
	                BlockState s = world.func_180495_p(p);
	                if (s.func_177230_c() == this) {
	                    world.func_180501_a(p, s.func_206870_a(POWERED, hasSignal), 3);
	                }
	            }
	        }
	    } else {
	        updateFromAntline(world, masterPos, masterState);
	    }
	}

	@Override
	public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
		// Runs only when the block type itself changes, so OPEN, POWERED or WAY changes never tear
		// the door down.
		if (!state.func_203425_a(newState.func_177230_c())) {
			BlockPos masterPos = getMasterPos(pos, state);
			Direction right = state.func_177229_b(FACING).func_176746_e();

			BlockPos[] parts = {
				masterPos,
				masterPos.func_177972_a(right),
				masterPos.func_177984_a(),
				masterPos.func_177984_a().func_177972_a(right)
			};

			for (BlockPos p : parts) {
				// Skips this cell and anything that is no longer a door; destroying a sibling runs
				// this method again, but cells already cleared fail the check.
				if (!p.equals(pos) && world.func_180495_p(p).func_177230_c() == this) {
					// false means the siblings drop nothing, so breaking one part yields at most
					// that part's own drops.
					world.func_175655_b(p, false);
				}
			}
			super.func_196243_a(state, world, pos, newState, isMoving);
		}
	}

	@Override
	public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
		Direction facing = state.func_177229_b(FACING);
		boolean isOpen = state.func_177229_b(OPEN);
		DoorPart part = state.func_177229_b(PART);
		boolean isLowerHalf = part == DoorPart.LOWER_LEFT || part == DoorPart.LOWER_RIGHT;

		// Closed, every cell is a 6-pixel slab centred across the door plane, turned by FACING's
		// axis.
		if (!isOpen) {
			return facing.func_176740_k() == Direction.Axis.X 
					? func_208617_a(5.0, 0.0, 0.0, 11.0, 16.0, 16.0) 
					: func_208617_a(0.0, 0.0, 5.0, 16.0, 16.0, 11.0);
		}
		
		// Open, lower cells keep a 1-pixel sill at the floor and upper cells a 1-pixel strip at
		// the top, leaving the 2-block opening passable.
		if (isLowerHalf) {
			return facing.func_176740_k() == Direction.Axis.X 
					? func_208617_a(5.0, 0.0, 0.0, 11.0, 1.0, 16.0) 
					: func_208617_a(0.0, 0.0, 5.0, 16.0, 1.0, 11.0);
		} else {
			return facing.func_176740_k() == Direction.Axis.X 
					? func_208617_a(5.0, 15.0, 0.0, 11.0, 16.0, 16.0) 
					: func_208617_a(0.0, 15.0, 5.0, 16.0, 16.0, 11.0);
		}
	}

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(new Property[]{FACING, OPEN, PART, POWERED, WAY});
	}

	@Override
	public boolean hasTileEntity(BlockState state) {
		// Only the master cell gets a tile entity, so createTileEntity below runs just for
		// LOWER_LEFT states.
		return state.func_177229_b(PART) == DoorPart.LOWER_LEFT;
	}

	@Nullable
	@Override
	public TileEntity createTileEntity(BlockState state, IBlockReader world) {
		return new HeavyDutyDoorTileEntity();
	}
}
