/*
 * A clip brush that blocks only players, with its own tooltip and particles.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.IParticleData;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.registry.ModParticles;

public class ClipBrushPlayerBlock extends ClipBrushBlock {

    public ClipBrushPlayerBlock(Properties properties) {
        super(properties);
    }

    /**
     * Items, projectiles, mobs and a null entity all pass; only players collide.
     */
    @Override
    protected boolean blocksEntity(Entity entity) {
        return entity instanceof PlayerEntity;
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("clip_brush_player", tooltip);
    }

    /**
     * The full-block particle, or the chunk variant for each filled octant.
     */
    @Override
    protected IParticleData getParticleType(boolean isFull) {
        return isFull ? ModParticles.CLIP_BRUSH_PLAYER.get() : ModParticles.CLIP_BRUSH_PLAYER_CHUNK.get();
    }
}
