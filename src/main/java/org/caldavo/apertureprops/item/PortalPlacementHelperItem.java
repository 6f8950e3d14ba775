package org.caldavo.apertureprops.item;

import net.minecraft.block.Block;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemUseContext;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.entity.PortalPlacementHelperEntity;
import org.caldavo.apertureprops.slant.SlopePortals;

/** Places the block normally on flat surfaces; on a slope surface it spawns a
 *  {@link PortalPlacementHelperEntity} at the clicked point projected onto the slope face. */
public class PortalPlacementHelperItem extends BlockItem {
	public PortalPlacementHelperItem(Block block, Properties properties) {
		super(block, properties);
	}

	@Override
	public ActionResultType func_195939_a(ItemUseContext context) {
		World level = context.func_195991_k();
		BlockPos pos = context.func_195995_a();
		SlopePortals.Surface surface = SlopePortals.surfaceOrientation(level, pos);
		// The surface check runs on both sides, so the client falls through to normal placement on
		// flat blocks too.
		if (surface == null) return super.func_195939_a(context); // flat block: ordinary BlockItem placement.
		return placeOnSlope(context, pos, surface);
	}

	/**
	 * Spawns a helper entity instead of a block and takes one item outside creative mode.
	 */
	private ActionResultType placeOnSlope(ItemUseContext context, BlockPos pos, SlopePortals.Surface surface) {
		World level = context.func_195991_k();
		// On a slope the client only reports SUCCESS and the server spawns the entity.
		if (level.field_72995_K) return ActionResultType.SUCCESS;
		// Project the clicked hit point onto the slope face.
		Vec3 point = SlopePortals.projectOntoFace(surface, context.func_221532_j());
		PortalPlacementHelperEntity helper = new PortalPlacementHelperEntity(level);
		helper.initAt(pos, point, surface.normal);
		// FAIL keeps the item when the world rejects the entity.
		if (!level.func_217376_c(helper)) return ActionResultType.FAIL;
		PlayerEntity player = context.func_195999_j();
		if (player != null && !player.func_184812_l_()) context.func_195996_i().func_190918_g(1);
		return ActionResultType.CONSUME;
	}
}
