/*
 * Variant of the clip brush block that keeps the parent's entity blocking and supplies its own
 * tooltip key and particle types.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.IParticleData;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.registry.ModParticles;

public class ClipBrushAllBlock extends ClipBrushBlock {

	public ClipBrushAllBlock(AbstractBlock.Properties properties) {
		super(properties);
	}

	@Override
	protected boolean blocksEntity(Entity entity) {
		return super.blocksEntity(entity);
	}

	@Override
	public void func_190948_a(ItemStack stack, @Nullable IBlockReader world,
			List<ITextComponent> tooltip, ITooltipFlag flag) {
		// Super is not called, so only the tooltip added under this key appears.
		ModUtil.addTooltip("clip_brush_all", tooltip);
	}

	@Override
	protected IParticleData getParticleType(boolean isFull) {
		// The isFull flag picks between the full particle and the chunk particle for this variant.
		return isFull ? ModParticles.CLIP_BRUSH_ALL.get()
				: ModParticles.CLIP_BRUSH_ALL_CHUNK.get();
	}
}
