/*
 * Handles using the item on a block. Only a HeavyRailBlock is accepted, and on it one
 * HeavyDutyPlatformEntity is spawned, set up from the rail's DIRECTION and FACING properties and
 * the configured default speed. Any other block returns PASS, so other handlers may act. A nearby
 * platform whose current rail position equals the clicked position stops placement. After a
 * successful spawn a sound plays at the rail, and one item leaves the stack unless the player
 * passes the func_184812_l_ check.
 */
package org.caldavo.apertureprops.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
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

import org.caldavo.apertureprops.block.HeavyRailBlock;
import org.caldavo.apertureprops.block.RailDirection;
import org.caldavo.apertureprops.config.ModConfigs;
import org.caldavo.apertureprops.entity.HeavyDutyPlatformEntity;

/** Heavy-Duty Panel: click a heavy rail to spawn a {@link HeavyDutyPlatformEntity} on it.
 *  Max one per rail position. */
public class HeavyDutyPanelItem extends Item {
	public HeavyDutyPanelItem(Properties properties) { super(properties); }

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
		ModUtil.addTooltip("heavy_duty_panel", tooltip);
	}

	@Override
	public ActionResultType func_195939_a(ItemUseContext context) {
		World world = context.func_195991_k();
		BlockPos clickedPos = context.func_195995_a();
		BlockState clickedState = world.func_180495_p(clickedPos);
		if (!(clickedState.func_177230_c() instanceof HeavyRailBlock)) return ActionResultType.PASS;

		RailDirection railDirection = clickedState.func_177229_b(HeavyRailBlock.DIRECTION);
		boolean vertical = railDirection == RailDirection.VERTICAL;
		// The rail checks run in every case, but when world.field_72995_K is true the method stops
		// here with SUCCESS, so the search and spawn happen only where it is false.
		if (world.field_72995_K) return ActionResultType.SUCCESS;

		// Only one platform per rail position, searched within 3 blocks around the rail.
		AxisAlignedBB area = new AxisAlignedBB(clickedPos).func_186662_g(3.0);
		// A match needs exact equality with clickedPos, so a platform sitting on the neighbouring
		// rail cell does not block a new one.
		boolean alreadyHere = world.func_217357_a(HeavyDutyPlatformEntity.class, area).stream()
				.anyMatch(p -> p.getCurrentRailPos().equals(clickedPos));
		// CONSUME marks the click as handled even though nothing spawns.
		if (alreadyHere) return ActionResultType.CONSUME;

		Direction spawnFacing = clickedState.func_177229_b(HeavyRailBlock.FACING);

		double speed = ModConfigs.COMMON.SCAFFOLD_DEFAULT_SPEED.get();
		HeavyDutyPlatformEntity platform = new HeavyDutyPlatformEntity(world);
		platform.initOnRail(clickedPos, spawnFacing, vertical, speed);
		// A false result from func_217376_c returns before the sound and the stack change, so no
		// item is used.
		if (!world.func_217376_c(platform)) return ActionResultType.PASS;

		world.func_184133_a(null, clickedPos, SoundEvents.field_232777_jh_, SoundCategory.BLOCKS, 0.8F, 1.0F);
		PlayerEntity player = context.func_195999_j();
		if (player != null && !player.func_184812_l_()) context.func_195996_i().func_190918_g(1);
		return ActionResultType.CONSUME;
	}
}
