/*
 * Slab with a decal tile entity whose faces are split into quadrants. A right-click with an
 * allowed block item stores that block's default state at the quadrant element chosen by
 * PlywoodTilesBlock.elementForHit. It then plays the block's place sound and pushes a block
 * update. Neighbor changes run the normal slab update and then reach the tile entity.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.SlabBlock;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.tile.DecalTileEntity;
import org.caldavo.apertureprops.util.DecalManager;

public class PlywoodTilesSlabBlock extends SlabBlock {

	public PlywoodTilesSlabBlock(AbstractBlock.Properties properties) {
		super(properties);
	}

	@Override
	public boolean hasTileEntity(BlockState state) {
		return true;
	}

	@Nullable
	public TileEntity createTileEntity(BlockState state, IBlockReader world) {
		return new DecalTileEntity();
	}

	public BlockRenderType func_149645_b(BlockState state) {
		return BlockRenderType.MODEL;
	}

	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
		TileEntity te = world.func_175625_s(pos);
		// Without a decal tile entity there is nothing to paint, so the click passes.
		if (!(te instanceof DecalTileEntity)) return ActionResultType.PASS;
		
		ItemStack stack = player.func_184586_b(hand);
		if (!stack.func_190926_b() && stack.func_77973_b() instanceof BlockItem) {
			Block block = ((BlockItem) stack.func_77973_b()).func_179223_d();
			// Painting with this slab itself, or with a block DecalManager rejects, is refused.
			if (block == this || !DecalManager.isAllowed(block)) return ActionResultType.PASS;
			
			// The client returns SUCCESS without changing anything; only the server writes the
			// element.
			if (world.field_72995_K) return ActionResultType.SUCCESS;
			
			BlockState copied = block.func_176223_P();
			// A false result from setElement skips the sound and the update, and the click returns
			// PASS.
			boolean success = ((DecalTileEntity) te).setElement(PlywoodTilesBlock.elementForHit(pos, hit.func_216347_e(), hit.func_216354_b()), copied);
			if (success) {
				world.func_184133_a(null, pos, copied.func_215695_r().func_185841_e(), SoundCategory.BLOCKS, 1.0f, 1.0f);
				// Passing the same old and new state with flag 3 resends the block to clients
				// without changing it, so they receive the new decal.
				world.func_184138_a(pos, state, state, 3);
			}
			
			return success ? ActionResultType.SUCCESS : ActionResultType.PASS;
		}
		return ActionResultType.PASS;
	}

	@Override
	public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
		super.func_220069_a(state, world, pos, block, fromPos, isMoving);

		TileEntity tileEntity = world.func_175625_s(pos);
		if (tileEntity instanceof DecalTileEntity) {
			((DecalTileEntity) tileEntity).onNeighborChanged();
		}
	}

	public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
		// Shares the full tiles block's tooltip key.
		ModUtil.addTooltip("plywood_tiles", tooltip);
	}
}
