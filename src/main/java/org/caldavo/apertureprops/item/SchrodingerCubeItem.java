/*
 * Either configures a cube dropper or spawns a linked pair of SchrodingerCubeEntity instances. On
 * a CubeDropperBlock whose main position holds a CubeDropperTileEntity, the dropper is cleared and
 * set to the SCHRODINGER_CUBE type, with no sound and no item taken. Otherwise the first cube is
 * placed beside the clicked face. findPairOffset then moves the second cube through neighbouring
 * cells until one passes the collision check, and failing that the second cube shares the first
 * one's spot. Both cubes are linked to each other before being added.
 */
package org.caldavo.apertureprops.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.portalmod.common.sorted.cubedropper.CubeDropperBlock;
import net.portalmod.common.sorted.cubedropper.CubeDropperTileEntity;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.entity.SchrodingerCubeEntity;
import org.caldavo.apertureprops.registry.ModEntities;

public class SchrodingerCubeItem extends Item {
	public SchrodingerCubeItem(Properties properties) {
		super(properties);
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
		ModUtil.addTooltip("schrodinger_cube", tooltip);
	}

	@Override
	public ActionResultType func_195939_a(ItemUseContext context) {
		World world = context.func_195991_k();
		if (world.field_72995_K) return ActionResultType.SUCCESS;

		BlockPos clickedPos = context.func_195995_a();
		BlockState clickedState = world.func_180495_p(clickedPos);
		if (clickedState.func_177230_c() instanceof CubeDropperBlock) {
			BlockPos mainPos = ((CubeDropperBlock) clickedState.func_177230_c()).getMainPosition(clickedState, clickedPos);
			TileEntity tileEntity = world.func_175625_s(mainPos);
			if (tileEntity instanceof CubeDropperTileEntity) {
				CubeDropperTileEntity cubeDropperTileEntity = (CubeDropperTileEntity) tileEntity;
				cubeDropperTileEntity.removeAllEntities();
				cubeDropperTileEntity.setEntityNBT(ModEntities.SCHRODINGER_CUBE.get());
				return ActionResultType.SUCCESS;
			}
		}

		// Both cubes are created up front, so secondCube can serve as the probe in findPairOffset.
		// If either is null, nothing spawns and FAIL is returned.
		SchrodingerCubeEntity firstCube = ModEntities.SCHRODINGER_CUBE.get().func_200721_a(world);
		SchrodingerCubeEntity secondCube = ModEntities.SCHRODINGER_CUBE.get().func_200721_a(world);
		if (firstCube == null || secondCube == null) return ActionResultType.FAIL;

		Direction clickedFace = context.func_196000_l();
		BlockPos firstPos = context.func_195995_a().func_177972_a(clickedFace);
		Direction playerFacing = context.func_195992_f();
		double spawnX = firstPos.func_177958_n() + 0.5;
		double spawnY = firstPos.func_177956_o() + 0.05;
		double spawnZ = firstPos.func_177952_p() + 0.5;
		float yawRotation = context.func_195999_j() != null
				? context.func_195999_j().field_70177_z
				: playerFacing.func_185119_l();

		moveCube(firstCube, spawnX, spawnY, spawnZ, yawRotation);
		Direction pairOffset = findPairOffset(world, secondCube, firstPos, yawRotation, playerFacing);
		if (pairOffset != null) {
			BlockPos secondPos = firstPos.func_177972_a(pairOffset);
			moveCube(secondCube, secondPos.func_177958_n() + 0.5, secondPos.func_177956_o() + 0.05, secondPos.func_177952_p() + 0.5, yawRotation);
		} else {
			// The probe was left at the last candidate, so this move places it back onto the first
			// cube's spot.
			moveCube(secondCube, spawnX, spawnY, spawnZ, yawRotation);
		}

		// Linking runs both ways before func_217376_c, so each cube holds its partner when it
		// enters the world.
		firstCube.linkTo(secondCube);
		secondCube.linkTo(firstCube);
		world.func_217376_c(firstCube);
		world.func_217376_c(secondCube);
		if (context.func_195999_j() != null && !context.func_195999_j().func_184812_l_()) {
			context.func_195996_i().func_190918_g(1);
		}
		return ActionResultType.SUCCESS;
	}

	@Nullable
	private static Direction findPairOffset(World world, SchrodingerCubeEntity probe, BlockPos firstPos, float yawRotation, Direction playerFacing) {
		// The order sets preference: both sides, then ahead, then behind, then up and down. For
		// playerFacing NORTH that is EAST, WEST, NORTH, SOUTH, UP, DOWN.
		Direction[] candidates = {
				playerFacing.func_176746_e(),
				playerFacing.func_176735_f(),
				playerFacing,
				playerFacing.func_176734_d(),
				Direction.UP,
				Direction.DOWN
		};

		for (Direction direction : candidates) {
			BlockPos secondPos = firstPos.func_177972_a(direction);
			moveCube(probe, secondPos.func_177958_n() + 0.5, secondPos.func_177956_o() + 0.05, secondPos.func_177952_p() + 0.5, yawRotation);
			// The probe's own box at the candidate cell is tested, and the first candidate that
			// returns true is chosen. The first cube is not yet in the world, so it cannot count
			// against this test.
			if (world.func_226665_a__(probe, probe.func_174813_aQ())) {
				return direction;
			}
		}
		return null;
	}

	/**
	 * Used for both placement and probing: it sets the position with zero pitch and copies the yaw
	 * into the three rotation fields.
	 */
	private static void moveCube(SchrodingerCubeEntity cube, double x, double y, double z, float yawRotation) {
		cube.func_70012_b(x, y, z, yawRotation, 0.0F);
		cube.field_70126_B = yawRotation;
		cube.field_70761_aq = yawRotation;
		cube.field_70760_ar = yawRotation;
	}
}
