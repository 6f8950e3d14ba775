/*
 * Decides each server tick whether a heavy-duty door should be open, and applies the change from
 * the tile at the door's lower-left part. An antline state other than -1 decides directly.
 * Otherwise players inside a box around the doorway open it unless the POWERED property is set.
 * attemptStateChange plays the open or close sound and calls setDoorOpen only when the wanted
 * state differs from the OPEN property, then calls func_70296_d.
 */
package org.caldavo.apertureprops.tile;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;

import org.caldavo.apertureprops.block.DoorPart;
import org.caldavo.apertureprops.block.HeavyDutyDoorBlock;
import org.caldavo.apertureprops.registry.ModSounds;
import org.caldavo.apertureprops.registry.ModTileEntities;

public class HeavyDutyDoorTileEntity extends TileEntity implements ITickableTileEntity {
	public HeavyDutyDoorTileEntity() {
		super(ModTileEntities.HEAVY_DUTY_DOOR.get());
	}

	public HeavyDutyDoorTileEntity(TileEntityType<?> type) {
		super(type);
	}

	/**
	 * Returns early without a world, when field_72995_K is true, or on any part other than
	 * LOWER_LEFT, so the state change runs from that single part.
	 */
	public void attemptStateChange(boolean shouldBeOpen) {
		if(field_145850_b == null || field_145850_b.field_72995_K)
			return;
		
		BlockState state = func_195044_w();
		if(!(state.func_177230_c() instanceof HeavyDutyDoorBlock) || state.func_177229_b(HeavyDutyDoorBlock.PART) != DoorPart.LOWER_LEFT)
			return;
		
		boolean currentlyOpen = state.func_177229_b(HeavyDutyDoorBlock.OPEN);
		
		// When the door is already in the wanted state, no sound plays and the block is not
		// touched, so calling this every tick repeats nothing.
		if(shouldBeOpen != currentlyOpen) {
			field_145850_b.func_184133_a(null, field_174879_c, shouldBeOpen ? ModSounds.HEAVY_DUTY_DOOR_OPEN.get() : ModSounds.HEAVY_DUTY_DOOR_CLOSE.get(), SoundCategory.BLOCKS, 1F, 1F);
			((HeavyDutyDoorBlock)state.func_177230_c()).setDoorOpen(field_145850_b, field_174879_c, state, shouldBeOpen);
			func_70296_d();
		}
	}

	@Override
	public void func_73660_a() {
		if(field_145850_b == null || field_145850_b.field_72995_K)
			return;

		BlockState state = func_195044_w();
		if(!(state.func_177230_c() instanceof HeavyDutyDoorBlock) || state.func_177229_b(HeavyDutyDoorBlock.PART) != DoorPart.LOWER_LEFT)
			return;

		HeavyDutyDoorBlock doorBlock = (HeavyDutyDoorBlock)state.func_177230_c();
		boolean currentlyOpen = state.func_177229_b(HeavyDutyDoorBlock.OPEN);

		int antlineState = doorBlock.getAntlineState(field_145850_b, field_174879_c, state);
		boolean shouldBeOpen;
		// Any value other than -1 overrides proximity and POWERED. 1 opens the door and any other
		// value closes it.
		if(antlineState != -1) {
			shouldBeOpen = antlineState == 1;
		} else {
			Direction facing = state.func_177229_b(HeavyDutyDoorBlock.FACING);
			Direction right = facing.func_176746_e();
			boolean isLocked = state.func_177229_b(HeavyDutyDoorBlock.POWERED);
			HeavyDutyDoorBlock.DoorWay way = state.func_177229_b(HeavyDutyDoorBlock.WAY);
			// The box starts one block wide and two tall at this position, then grows one block
			// toward `right`. With `right` pointing +X from x=10, X spans 10 to 12.
			double minX = field_174879_c.func_177958_n(), minY = field_174879_c.func_177956_o(), minZ = field_174879_c.func_177952_p(), maxX = minX + 1.0, maxY = minY + 2.0, maxZ = minZ + 1.0;
			if(right.func_82601_c() > 0)
				maxX += 1.0;
			if(right.func_82601_c() < 0)
				minX -= 1.0;
			if(right.func_82599_e() > 0)
				maxZ += 1.0;
			if(right.func_82599_e() < 0)
				minZ -= 1.0;

			// A DOUBLE door extends 1.7 on both sides along the facing axis. Facing along X from
			// x=10 (X span 10 to 11) gives 8.3 to 12.7.
			if(way == HeavyDutyDoorBlock.DoorWay.DOUBLE) {
				if(facing.func_176740_k() == Direction.Axis.X) {
					minX -= 1.7;
					maxX += 1.7;
				} else {
					minZ -= 1.7;
					maxZ += 1.7;
				}
			} else {
				// trim half a block off the back side of the area for single-way doors
				if(facing.func_82601_c() > 0)
					minX += 0.5;
				if(facing.func_82601_c() < 0)
					maxX -= 0.5;
				if(facing.func_82599_e() > 0)
					minZ += 0.5;
				if(facing.func_82599_e() < 0)
					maxZ -= 0.5;

				// extend the area 1.7 blocks towards the facing direction
				if(facing.func_82601_c() > 0)
					maxX += 1.7;
				if(facing.func_82601_c() < 0)
					minX -= 1.7;
				if(facing.func_82599_e() > 0)
					maxZ += 1.7;
				if(facing.func_82599_e() < 0)
					minZ -= 1.7;
			}

			AxisAlignedBB detectArea = new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
			// keepOpenArea is derived from detectArea with 0.3.
			AxisAlignedBB keepOpenArea = detectArea.func_186662_g(0.3);
			boolean hasPlayerToOpen = !field_145850_b.func_217357_a(PlayerEntity.class, detectArea).isEmpty();
			boolean hasPlayerToKeepOpen = !field_145850_b.func_217357_a(PlayerEntity.class, keepOpenArea).isEmpty();
			// An open door checks keepOpenArea and a closed one checks detectArea, so staying open
			// and opening use different boxes.
			boolean playerPresent = currentlyOpen ? hasPlayerToKeepOpen : hasPlayerToOpen;
			// POWERED keeps the door shut even while a player is present.
			shouldBeOpen = playerPresent && !isLocked;
		}
		// The result goes through attemptStateChange, which repeats the side and part checks and
		// acts only on a change.
		attemptStateChange(shouldBeOpen);
	}
}
