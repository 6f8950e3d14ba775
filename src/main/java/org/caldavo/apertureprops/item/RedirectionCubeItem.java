/*
 * Uses the item in one of two ways. Clicking any part of a CubeDropperBlock whose main position
 * holds a CubeDropperTileEntity clears that dropper's entities and sets it to the REDIRECTION_CUBE
 * type. It then plays a sound to the player and takes one item unless the player is exempted.
 * Otherwise a RedirectionCubeEntity is created next to the clicked face and turned to the user's
 * yaw. Every path returns SUCCESS, including a null entity.
 */
package org.caldavo.apertureprops.item;

import net.minecraft.block.BlockState;
import net.minecraft.item.Item;
import net.minecraft.item.ItemUseContext;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.portalmod.common.sorted.cubedropper.CubeDropperBlock;
import net.portalmod.common.sorted.cubedropper.CubeDropperTileEntity;

import org.caldavo.apertureprops.entity.RedirectionCubeEntity;
import org.caldavo.apertureprops.registry.ModEntities;

public class RedirectionCubeItem extends Item {
	public RedirectionCubeItem(Properties properties) { super(properties); }

	@Override
	public ActionResultType func_195939_a(ItemUseContext context) {
		World world = context.func_195991_k();
		if (world.field_72995_K) return ActionResultType.SUCCESS;

		BlockPos clickedPos = context.func_195995_a();
		BlockState clickedState = world.func_180495_p(clickedPos);
		if (clickedState.func_177230_c() instanceof CubeDropperBlock) {
			// getMainPosition maps the clicked dropper cell to the cell whose tile entity is used.
			// If that tile entity is not a CubeDropperTileEntity, control falls through and a free
			// cube is spawned instead.
			BlockPos mainPos = ((CubeDropperBlock) clickedState.func_177230_c()).getMainPosition(clickedState, clickedPos);
			TileEntity tileEntity = world.func_175625_s(mainPos);
			if (tileEntity instanceof CubeDropperTileEntity) {
				CubeDropperTileEntity cubeDropperTileEntity = (CubeDropperTileEntity) tileEntity;
				cubeDropperTileEntity.removeAllEntities();
				cubeDropperTileEntity.setEntityNBT(ModEntities.REDIRECTION_CUBE.get());
				if (context.func_195999_j() != null) {
					context.func_195999_j().func_184185_a(SoundEvents.field_187574_as, 1, 1);
					if (!context.func_195999_j().func_184812_l_()) {
						context.func_195996_i().func_190918_g(1);
					}
				}
				return ActionResultType.SUCCESS;
			}
		}

		Direction clickedFace = context.func_196000_l();
		BlockPos spawnPos = clickedPos.func_177972_a(clickedFace);
		RedirectionCubeEntity cube = ModEntities.REDIRECTION_CUBE.get().func_200721_a(world);
		if (cube != null) {
			// The cube is centred on the block horizontally and raised 0.05 above its floor, e.g.
			// spawnPos (3,64,-2) gives (3.5,64.05,-1.5).
			double spawnX = spawnPos.func_177958_n() + 0.5;
			double spawnY = spawnPos.func_177956_o() + 0.05;
			double spawnZ = spawnPos.func_177952_p() + 0.5;
			// With no player, the yaw comes from func_195992_f's angle, so the cube still gets a
			// facing.
			float yawRotation = context.func_195999_j() != null
					? context.func_195999_j().field_70177_z
					: context.func_195992_f().func_185119_l();
			cube.func_70012_b(spawnX, spawnY, spawnZ, yawRotation, 0.0F);
			// All three rotation fields take the same yaw passed to func_70012_b, so the entity
			// starts with matching values.
			cube.field_70126_B = yawRotation;
			cube.field_70761_aq = yawRotation;
			cube.field_70760_ar = yawRotation;
			world.func_217376_c(cube);
			if (context.func_195999_j() != null && !context.func_195999_j().func_184812_l_()) {
				context.func_195996_i().func_190918_g(1);
			}
		}
		return ActionResultType.SUCCESS;
	}
}
