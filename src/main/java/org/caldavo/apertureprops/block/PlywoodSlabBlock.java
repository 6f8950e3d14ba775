/*
 * Slab that carries a decal tile entity. Right-clicks go to DrywallBlock.paintDecal with the
 * element chosen by DrywallBlock.elementForFace from the clicked face. Neighbor changes are
 * forwarded to the tile entity after the normal slab update. Every state asks for a
 * DecalTileEntity.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.SlabBlock;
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

public class PlywoodSlabBlock extends SlabBlock {

	public PlywoodSlabBlock(AbstractBlock.Properties properties) {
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

	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
		// The element depends only on the clicked face, not on the hit position or the slab half.
		return DrywallBlock.paintDecal(this, state, world, pos, player, hand, hit, DrywallBlock.elementForFace(hit.func_216354_b()));
	}

	@Override
	public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
		// Slab handling runs first; then the decal tile entity is told, so it can react to the new
		// neighbor.
		super.func_220069_a(state, world, pos, block, fromPos, isMoving);

		TileEntity tileEntity = world.func_175625_s(pos);
		if (tileEntity instanceof DecalTileEntity) {
			((DecalTileEntity) tileEntity).onNeighborChanged();
		}
	}

	public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
		ModUtil.addTooltip("plywood_slab", tooltip);
	}
}
