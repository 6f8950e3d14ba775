/*
 * Ties the laser emitter tile to the shared beam renderer: the tile renderer draws nothing itself
 * and only registers the emitter with LaserWorldRenderEvents each time the dispatcher renders it,
 * so the beams are drawn in a separate world render step.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;

import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;

public class LaserEmitterRenderer extends TileEntityRenderer<LaserEmitterTileEntity> {
    public LaserEmitterRenderer(TileEntityRendererDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void func_225616_a_(
        LaserEmitterTileEntity tile,
        float partialTicks,
        MatrixStack matrixStack,
        IRenderTypeBuffer buffer,
        int combinedLight,
        int combinedOverlay
    ) {
        // Called for each rendered emitter every frame, which keeps it in the active-emitter set.
        LaserWorldRenderEvents.trackEmitter(tile);
    }

    /**
     * Returning true marks the renderer as global, so the dispatcher keeps calling it and the
     * emitter stays tracked even when its block is outside the view frustum.
     */
    @Override
    public boolean func_188185_a(LaserEmitterTileEntity tile) {
        return true;
    }
}
