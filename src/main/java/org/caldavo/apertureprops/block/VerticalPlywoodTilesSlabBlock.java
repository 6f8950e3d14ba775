/*
 * A vertical slab holding a DecalTileEntity. A right-click copies the held block's default state
 * into one decal element, picked from where and on which face the slab was hit. Each early exit
 * returns PASS so other handling can run. Only a successful change plays a sound and sends a block
 * update.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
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

public class VerticalPlywoodTilesSlabBlock extends VerticalSlabBlock {

	public VerticalPlywoodTilesSlabBlock(AbstractBlock.Properties properties) {
		super(properties);
	}

	@Override
	public boolean hasTileEntity(BlockState state) {
		return true;
	}

	@Nullable
	@Override
	public TileEntity createTileEntity(BlockState state, IBlockReader world) {
		return new DecalTileEntity();
	}
	
	@Override
	public BlockRenderType func_149645_b(BlockState state) {
		return BlockRenderType.MODEL;
	}
	
	@Override
	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos,
			PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
		TileEntity te = world.func_175625_s(pos);
		// Nothing happens without the tile entity, with an empty hand, or with a held item that is
		// not a block.
		if (!(te instanceof DecalTileEntity)) {
			return ActionResultType.PASS;
		}
		
		ItemStack stack = player.func_184586_b(hand);
		if (stack.func_190926_b() || !(stack.func_77973_b() instanceof BlockItem)) {
			return ActionResultType.PASS;
		}
		Block block = ((BlockItem)stack.func_77973_b()).func_179223_d();
		
		// Holding this same block, or one that DecalManager rejects, passes and leaves the click
		// to the held item.
		if (block == this || !DecalManager.isAllowed(block)) {
			return ActionResultType.PASS;
		}

		// With this world flag set, SUCCESS comes back before any element change, sound or update.
		if (world.field_72995_K) {
			return ActionResultType.SUCCESS;
		}

		// Only the block's default state is copied, not any data from the stack, and the stack is
		// left as it is.
		BlockState copied = block.func_176223_P();

		boolean success = ((DecalTileEntity)te).setElement(PlywoodTilesBlock.elementForHit(pos, hit.func_216347_e(), hit.func_216354_b()), copied);

		// When setElement returns false nothing else happens and PASS is returned; on true the
		// copied block's sound plays, and the unchanged state is sent as both old and new because
		// only tile entity data changed.
		if (success) {
			world.func_184133_a(null, pos, copied.func_215695_r().func_185841_e(), SoundCategory.BLOCKS, 1f, 1f);
			world.func_184138_a(pos, state, state, 3);
		}

		return success ? ActionResultType.SUCCESS : ActionResultType.PASS;
	}
	
	@Override
	public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
		// The parent's neighbour handling runs first, then the tile entity is told.
		super.func_220069_a(state, world, pos, block, fromPos, isMoving);
		TileEntity tileEntity = world.func_175625_s(pos);
		if (tileEntity instanceof DecalTileEntity) {
			((DecalTileEntity) tileEntity).onNeighborChanged();
		}
	}
	
	@Override
	public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
		ModUtil.addTooltip("plywood_tiles", tooltip);
	}
}
