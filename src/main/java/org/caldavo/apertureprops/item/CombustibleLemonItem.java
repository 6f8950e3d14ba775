/*
 * Right-click handling for a throwable item: it plays a throw sound, spawns a lemon entity on the
 * server aimed along the player's look, and takes one from the stack unless the player is in
 * creative mode.
 */
package org.caldavo.apertureprops.item;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.World;

import org.caldavo.apertureprops.entity.CombustibleLemonEntity;

/**
 * Thrown like a snowball: right-click throws a {@link CombustibleLemonEntity} where the player looks.
 */
public class CombustibleLemonItem extends Item {
	public CombustibleLemonItem(Properties properties) { super(properties); }

	@Override
	public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
		ItemStack stack = player.func_184586_b(hand);
		// Pitch is 0.4 divided by a random value in 0.8..1.2, so it falls between about 0.33 and
		// 0.5.
		world.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
				SoundEvents.field_187797_fA, SoundCategory.NEUTRAL, 0.5F, 0.4F / (world.field_73012_v.nextFloat() * 0.4F + 0.8F));
		// Only the server adds the entity; the client only plays the sound and shrinks its stack.
		if (!world.field_72995_K) {
			CombustibleLemonEntity lemon = new CombustibleLemonEntity(world, player);
			lemon.func_213884_b(stack);
			// No extra pitch offset, a speed of 1.5 and an inaccuracy of 1.0.
			lemon.func_234612_a_(player, player.field_70125_A, player.field_70177_z, 0.0F, 1.5F, 1.0F);
			world.func_217376_c(lemon);
		}
		if (!player.func_184812_l_()) stack.func_190918_g(1);
		return ActionResult.func_233538_a_(stack, world.field_72995_K);
	}
}
