/*
 * A clip brush that no entity collides with, but that turns into a solid full cube whenever the
 * query looks like a portal gun trace. The check combines the held item with a scan of the calling
 * classes on the current thread's stack, and it overrides both the collision and the outline
 * shape, so the trace stops at this block.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.IParticleData;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.EntitySelectionContext;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.registry.ModParticles;

public class ClipBrushPortalBlock extends ClipBrushBlock {

    public ClipBrushPortalBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected boolean blocksEntity(Entity entity) {
        return false;
    }

    /**
     * During a portal gun trace the shape is a full cube even for a partial block; otherwise the
     * base rule applies, and since blocksEntity is always false nothing collides with it.
     */
    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        if (isPortalGunRaytrace(context)) {
            return VoxelShapes.func_197868_b();
        }
        return super.func_220071_b(state, world, pos, context);
    }

    /**
     * Without the override the outline would exist only for players holding a clip brush item,
     * which a trace made while holding the gun would miss.
     */
    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        if (isPortalGunRaytrace(context)) {
            return VoxelShapes.func_197868_b();
        }
        return super.func_220053_a(state, world, pos, context);
    }

    // Detects a portal gun trace by the held item and the calling classes on the stack
    private boolean isPortalGunRaytrace(ISelectionContext context) {
        // Two cases count: a player holding an item whose class simple name is PortalGun in either
        // hand, or a null entity. In both, some stack frame's class name must contain PortalGun or
        // ModUtil; non-player entities never count.
        if (!(context instanceof EntitySelectionContext)) return false;

        Entity entity = ((EntitySelectionContext) context).getEntity();

        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            ItemStack mainHand = player.func_184614_ca();
            ItemStack offHand = player.func_184592_cb();

            boolean holdingGun = mainHand.func_77973_b().getClass().getSimpleName().equals("PortalGun")
                || offHand.func_77973_b().getClass().getSimpleName().equals("PortalGun");

            if (holdingGun) {
                // Scans the whole current thread stack on each call; any class whose name merely
                // contains either substring matches.
                for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                    String className = element.getClassName();
                    if (className.contains("PortalGun") || className.contains("ModUtil")) {
                        return true;
                    }
                }
            }
        }

        if (entity == null) {
            for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                if (element.getClassName().contains("PortalGun") || element.getClassName().contains("ModUtil")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("clip_brush_portal", tooltip);
    }

    /**
     * The portal particle for full blocks, the chunk variant for partial octants.
     */
    @Override
    protected IParticleData getParticleType(boolean isFull) {
        return isFull ? ModParticles.CLIP_BRUSH_PORTAL.get() : ModParticles.CLIP_BRUSH_PORTAL_CHUNK.get();
    }
}
