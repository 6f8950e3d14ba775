/*
 * Places a PistonPanelEntity against the clicked block face. Its cells come from
 * PistonPanelEntity.footprintCells, starting at the block next to the clicked face. Each cell must
 * pass the material check, and none may appear in the getFootprintCells of any panel found near
 * that block. Refusals return CONSUME, so the click counts as handled without a spawn, while a
 * failed func_217376_c returns PASS. On success the configured range and speed go to initAt, a
 * sound plays at the base cell and one item is taken from non-exempt players.
 */
package org.caldavo.apertureprops.item;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.config.ModConfigs;
import org.caldavo.apertureprops.entity.PistonPanelEntity;

/**
 * Piston Panel: click a block face to place a {@link PistonPanelEntity} in front of it. Placement is
 * refused when any footprint cell is not replaceable or already covered by a nearby panel.
 */
public class PistonPanelItem extends Item {
	public PistonPanelItem(Properties properties) {
		super(properties);
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
		ModUtil.addTooltip("piston_panel", tooltip);
	}

	@Override
	public ActionResultType func_195939_a(ItemUseContext context) {
		World world = context.func_195991_k();
		BlockPos clicked = context.func_195995_a();
		Direction facing = context.func_196000_l();
		if (world.field_72995_K) return ActionResultType.SUCCESS;

		// base is the neighbour across the clicked face: clicking the top of the block at (0,64,0)
		// gives base (0,65,0).
		BlockPos base = clicked.func_177972_a(facing);
		BlockPos[] footprint = PistonPanelEntity.footprintCells(base, facing);

		for (BlockPos cell : footprint) {
			// The first cell that fails the material check ends the method, so later cells are not
			// inspected.
			if (!world.func_180495_p(cell).func_185904_a().func_76222_j()) return ActionResultType.CONSUME;
		}

		// A nearby panel already covering any of the footprint cells blocks placement.
		Set<BlockPos> space = new HashSet<>(Arrays.asList(footprint));
		AxisAlignedBB nearby = new AxisAlignedBB(base).func_186662_g(3.0);
		for (PistonPanelEntity other : world.func_217357_a(PistonPanelEntity.class, nearby)) {
			for (BlockPos cell : other.getFootprintCells()) {
				if (space.contains(cell)) return ActionResultType.CONSUME;
			}
		}

		int range = ModConfigs.COMMON.PISTON_DEFAULT_RANGE.get();
		double speed = ModConfigs.COMMON.PISTON_DEFAULT_SPEED.get();

		PistonPanelEntity panel = new PistonPanelEntity(world);
		// initAt gets the clicked block and facing, not base, while the sound below is played at
		// base.
		panel.initAt(clicked, facing, range, speed);
		if (!world.func_217376_c(panel)) return ActionResultType.PASS;

		world.func_184133_a(null, base, SoundEvents.field_232777_jh_, SoundCategory.BLOCKS, 0.8F, 1.0F);
		PlayerEntity player = context.func_195999_j();
		if (player != null && !player.func_184812_l_()) context.func_195996_i().func_190918_g(1);
		return ActionResultType.CONSUME;
	}
}
