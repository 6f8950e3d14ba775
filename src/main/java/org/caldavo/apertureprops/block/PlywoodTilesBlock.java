package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.tile.DecalTileEntity;
import org.caldavo.apertureprops.util.DecalManager;

/**
 * A tiled plywood block whose faces are each split into four quadrants,
 * every one of which can be painted with the texture of an allowed block.
 */
public class PlywoodTilesBlock extends DrywallBlock {

	public PlywoodTilesBlock(AbstractBlock.Properties properties) {
		super(properties);
	}

	@Override
	public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
		ModUtil.addTooltip("plywood_tiles", tooltip);
	}

	/**
	 * Returns PASS unless the hand holds a block item that DecalManager allows and that is not
	 * this block, so other handlers can still act. The client reports SUCCESS without changing
	 * anything; only the server writes the element.
	 */
	@Override
	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
		TileEntity te = world.func_175625_s(pos);
		if (!(te instanceof DecalTileEntity)) return ActionResultType.PASS;
		
		ItemStack stack = player.func_184586_b(hand);
		if (!stack.func_190926_b() && stack.func_77973_b() instanceof BlockItem) {
			Block block = ((BlockItem) stack.func_77973_b()).func_179223_d();
			if (block == this || !DecalManager.isAllowed(block)) return ActionResultType.PASS;
			
			if (world.field_72995_K) return ActionResultType.SUCCESS;
			
			// The element always takes the held block's default state, not any state carried by
			// the stack.
			BlockState copied = block.func_176223_P();
			boolean success = ((DecalTileEntity) te).setElement(elementForHit(pos, hit.func_216347_e(), hit.func_216354_b()), copied);
			if (success) {
				world.func_184133_a(null, pos, copied.func_215695_r().func_185841_e(), SoundCategory.BLOCKS, 1.0f, 1.0f);
				// Passing the same old and new state with flag 3 sends the tile's change to
				// clients so the painted quadrant redraws.
				world.func_184138_a(pos, state, state, 3);
			}
			
			// When setElement returns false, the result is PASS, so a refused paint is not treated
			// as a use.
			return success ? ActionResultType.SUCCESS : ActionResultType.PASS;
		}
		return ActionResultType.PASS;
	}
	
	/**
	 * Compute the element ID (1-24) from a block hit location.
	 * Each face of the block is divided into four corner-quadrants.
	 * 
	 * @param pos The position of the block the player is hitting
	 * @param location The 3D location of the hit
	 * @param facingFace The face the player is pointing at
	 * @return An int in the range 1 to 24
	 */
	public static int elementForHit(BlockPos pos, Vector3d location, Direction facingFace) {
		return PlywoodTilesHitHelper.elementForHit(pos, location, facingFace);
	}
	
	/**
	 * Get an element ID directly from a face and quadrant side.
	 * 
	 * @param face The block face
	 * @param left True if accessing the left side of the face, false if the right side
	 * @param top True if accessing the top side of the face, false if the bottom side
	 * @return An int in the range 1 to 24
	 */
	public static int elementForQuadrant(Direction face, boolean left, boolean top) {
		return PlywoodTilesHitHelper.elementForQuadrant(face, left, top);
	}
}
