/*
 * A clip brush that blocks only TestElementEntity instances, with its own tooltip and particles.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.IParticleData;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.portalmod.common.entities.TestElementEntity;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.registry.ModParticles;

public class ClipBrushPropBlock extends ClipBrushBlock {

    public ClipBrushPropBlock(Properties properties) {
        super(properties);
    }

    /**
     * Players, items, projectiles and a null entity all pass; only TestElementEntity instances
     * collide.
     */
    @Override
    protected boolean blocksEntity(Entity entity) {
        return entity instanceof TestElementEntity;
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("clip_brush_prop", tooltip);
    }

    /**
     * The prop particle for full blocks, the chunk variant for each filled octant.
     */
    @Override
    protected IParticleData getParticleType(boolean isFull) {
        return isFull ? ModParticles.CLIP_BRUSH_PROP.get() : ModParticles.CLIP_BRUSH_PROP_CHUNK.get();
    }
}
