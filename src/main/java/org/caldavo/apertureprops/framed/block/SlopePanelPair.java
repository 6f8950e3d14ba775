package org.caldavo.apertureprops.framed.block;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.fluid.Fluids;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;

import org.caldavo.apertureprops.framed.FramedContent;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.data.Rotation;

/** Elevated slope panel <-> slope panel transform methods and utilities, like SlopeSlabPair. */
public final class SlopePanelPair {
	private SlopePanelPair(){}
	
	private static boolean isSlopePanel(BlockState state) {
		return state.func_177230_c() instanceof FramedSlopePanelBlock;
	}
	
	private static boolean isElevated(BlockState state) {
		return state.func_177230_c() instanceof FramedElevatedSlopePanelBlock;
	}
	
	/**
	 * Builds the slope panel partner of an elevated slope panel: FACING_HOR and ROTATION are
	 * copied, FRONT is false (the back half, in line with the elevated block's solid half). The
	 * fluid flag is read at slopePos, where the new block goes.
	 */
	public static BlockState slopeFor(BlockState elevated, IWorld world, BlockPos slopePos) {
		return FramedContent.blockFramedSlopePanel.get().func_176223_P()
				.func_206870_a(PropertyHolder.FACING_HOR, elevated.func_177229_b(PropertyHolder.FACING_HOR))
				.func_206870_a(PropertyHolder.ROTATION, elevated.func_177229_b(PropertyHolder.ROTATION))
				.func_206870_a(PropertyHolder.FRONT, false)
				.func_206870_a(BlockStateProperties.field_208198_y,
						world.func_204610_c(slopePos).func_206886_c() == Fluids.field_204546_a);
	}
	
	/**
	 * A pair is an elevated slope panel and a slope panel with the same FACING_HOR and ROTATION,
	 * the slope panel not FRONT. From the elevated block the partner is one step along the
	 * rotation's direction; from the slope panel it is one step back.
	 */
	public static void breakPartner(BlockState state, World world, BlockPos pos) {
		if(world.func_201670_d())
			return;
		Direction facing = state.func_177229_b(PropertyHolder.FACING_HOR);
		Rotation rotation = state.func_177229_b(PropertyHolder.ROTATION);
		Direction orient = rotation.withFacing(facing);
		BlockPos partnerPos;
		boolean matches;
		if(isElevated(state)) {
			partnerPos = pos.func_177972_a(orient);
			BlockState partner = world.func_180495_p(partnerPos);
			matches = isSlopePanel(partner)
					&& partner.func_177229_b(PropertyHolder.FACING_HOR) == facing
					&& partner.func_177229_b(PropertyHolder.ROTATION) == rotation
					&& !partner.func_177229_b(PropertyHolder.FRONT);
		} else if(isSlopePanel(state) && !state.func_177229_b(PropertyHolder.FRONT)) {
			partnerPos = pos.func_177972_a(orient.func_176734_d());
			BlockState partner = world.func_180495_p(partnerPos);
			matches = isElevated(partner)
					&& partner.func_177229_b(PropertyHolder.FACING_HOR) == facing
					&& partner.func_177229_b(PropertyHolder.ROTATION) == rotation;
		} else {
			// A FRONT slope panel or any other block has no partner.
			return;
		}
		if(matches) {
			world.func_217379_c(2001, partnerPos, Block.func_196246_j(world.func_180495_p(partnerPos)));
			world.func_217377_a(partnerPos, false);
		}
	}
}
