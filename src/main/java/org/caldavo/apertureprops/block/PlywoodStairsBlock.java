/*
 * Stairs that carry a decal tile entity and let players paint single faces. A right-click maps the
 * clicked world face through the stair's facing, shape and half to a model-face element, using
 * PlywoodStairsHitHelper, then hands off to DrywallBlock.paintDecal. Neighbor changes run the
 * normal stair update first and then reach the tile entity.
 */
package org.caldavo.apertureprops.block;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.StairsBlock;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.tile.DecalTileEntity;

public class PlywoodStairsBlock extends StairsBlock {

	public PlywoodStairsBlock(Supplier<BlockState> state, AbstractBlock.Properties properties) {
		super(state, properties);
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
		// Rendering uses the block model even though a tile entity is present.
		return BlockRenderType.MODEL;
	}

	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
		// Unlike the slab, the element depends on the stair state, because the stair model is
		// rotated and may be flipped.
		return DrywallBlock.paintDecal(this, state, world, pos, player, hand, hit, elementForFace(state, hit.func_216354_b()));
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
		// Reuses the slab's tooltip key.
		ModUtil.addTooltip("plywood_slab", tooltip);
	}
	
	/**
	 * Reads the stair's facing, shape and half in the order the helper takes them; the result is
	 * one of the six element numbers from 1 to 6.
	 */
	public static int elementForFace(BlockState state, Direction face) {
		return PlywoodStairsHitHelper.elementForFace(
				state.func_177229_b(field_176309_a),
				state.func_177229_b(field_176310_M),
				state.func_177229_b(field_176308_b),
				face);
	}
}
