/*
 * Converts between a slope slab and an elevated slope slab, and breaks a slab's matching partner
 * when one half goes. elevatedFor and slabFor build the other block's default state, copy the
 * horizontal facing and the top/bottom flag across, and set the waterlogged property from the
 * fluid at the target position. breakPartner runs only where func_201670_d is false. It looks one
 * block along the facing for a slab, or one block against it for an elevated slab. Only a partner
 * of the other kind with the same facing and matching half is removed.
 */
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

/** Slope slab <-> elevated slope slab transform methods and utilities */
public final class SlopeSlabPair {
	private SlopeSlabPair(){}
	
	private static boolean isSlopeSlab(BlockState state) {
		return state.func_177230_c() instanceof FramedSlopeSlabBlock;
	}
	
	private static boolean isElevated(BlockState state) {
		return state.func_177230_c() instanceof FramedElevatedSlopeSlabBlock;
	}
	
	/**
	 * A slab's TOP_HALF becomes the elevated block's TOP. For example, a slab facing NORTH with
	 * TOP_HALF true yields an elevated state facing NORTH with TOP true. It is waterlogged only
	 * when the fluid at elevatedPos is Fluids.field_204546_a.
	 */
	public static BlockState elevatedFor(BlockState slab, IWorld world, BlockPos elevatedPos) {
		return FramedContent.blockFramedElevatedSlopeSlab.get().func_176223_P()
				.func_206870_a(PropertyHolder.FACING_HOR, slab.func_177229_b(PropertyHolder.FACING_HOR))
				.func_206870_a(PropertyHolder.TOP, slab.func_177229_b(PropertyHolder.TOP_HALF))
				.func_206870_a(BlockStateProperties.field_208198_y,
						world.func_204610_c(elevatedPos).func_206886_c() == Fluids.field_204546_a);
	}
	
	public static BlockState slabFor(BlockState elevated, IWorld world, BlockPos slabPos) {
		// The elevated block's single TOP flag feeds both TOP and TOP_HALF on the slab, so the
		// round trip keeps the same half.
		boolean top = elevated.func_177229_b(PropertyHolder.TOP);
		return FramedContent.blockFramedSlopeSlab.get().func_176223_P()
				.func_206870_a(PropertyHolder.FACING_HOR, elevated.func_177229_b(PropertyHolder.FACING_HOR))
				.func_206870_a(PropertyHolder.TOP, top)
				.func_206870_a(PropertyHolder.TOP_HALF, top)
				.func_206870_a(BlockStateProperties.field_208198_y,
						world.func_204610_c(slabPos).func_206886_c() == Fluids.field_204546_a);
	}
	
	public static void breakPartner(BlockState state, World world, BlockPos pos) {
		if(world.func_201670_d())
			return;
		Direction facing = state.func_177229_b(PropertyHolder.FACING_HOR);
		BlockPos partnerPos;
		boolean matches;
		if(isSlopeSlab(state)) {
			// A slab at P facing NORTH expects its elevated partner at P moved north. The elevated
			// branch below looks the opposite way, so each half finds the other.
			partnerPos = pos.func_177972_a(facing);
			BlockState partner = world.func_180495_p(partnerPos);
			matches = isElevated(partner)
					&& partner.func_177229_b(PropertyHolder.FACING_HOR) == facing
					&& partner.func_177229_b(PropertyHolder.TOP) == state.func_177229_b(PropertyHolder.TOP_HALF);
		} else if(isElevated(state)) {
			partnerPos = pos.func_177972_a(facing.func_176734_d());
			BlockState partner = world.func_180495_p(partnerPos);
			matches = isSlopeSlab(partner)
					&& partner.func_177229_b(PropertyHolder.FACING_HOR) == facing
					&& partner.func_177229_b(PropertyHolder.TOP_HALF) == state.func_177229_b(PropertyHolder.TOP);
		} else {
			return;
		}
		// Without this check, breaking one half would remove any unrelated neighbour in that spot.
		if(matches) {
			// The partner's state id is read before removal, while the block is still there.
			world.func_217379_c(2001, partnerPos, Block.func_196246_j(world.func_180495_p(partnerPos)));
			world.func_217377_a(partnerPos, false);
		}
	}
}
