/*
 * A vertical slab that carries a DecalTileEntity. It hands right-clicks to DrywallBlock's shared
 * decal painting and tells the tile entity when a neighbour changes.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.tile.DecalTileEntity;

public class VerticalPlywoodSlabBlock extends VerticalSlabBlock {

	public VerticalPlywoodSlabBlock(AbstractBlock.Properties properties) {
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
	
	/**
	 * The decal element comes from the hit face alone, while the tiles slab also uses the hit
	 * position.
	 */
	@Override
	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
		return DrywallBlock.paintDecal(this, state, world, pos, player, hand, hit, DrywallBlock.elementForFace(hit.func_216354_b()));
	}
	
	@Override
	public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
		// The parent's neighbour handling runs first, then the tile entity is told; the instanceof
		// test also skips a missing tile entity.
		super.func_220069_a(state, world, pos, block, fromPos, isMoving);
		TileEntity tileEntity = world.func_175625_s(pos);
		if (tileEntity instanceof DecalTileEntity) {
			((DecalTileEntity) tileEntity).onNeighborChanged();
		}
	}
	
	/**
	 * The tooltip reuses the plywood_slab key rather than having one of its own.
	 */
	@Override
	public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
		ModUtil.addTooltip("plywood_slab", tooltip);
	}
}
