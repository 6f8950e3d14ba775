// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.tileentity.TileEntityRenderer: a tile entity renderer bound to the dispatcher.
package net.minecraft.client.renderer.tileentity;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.tileentity.TileEntity;

public abstract class TileEntityRenderer<T extends TileEntity> {
    protected final TileEntityRendererDispatcher field_228858_b_;

    public TileEntityRenderer(TileEntityRendererDispatcher rendererDispatcher) {
        this.field_228858_b_ = rendererDispatcher;
    }

    /** Draws the tile entity, the stack at its block's origin relative to the camera. */
    public abstract void func_225616_a_(T tileEntity, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer,
                                        int combinedLight, int combinedOverlay);

    /** Whether it is drawn even when its block is out of view or range. */
    public boolean func_188185_a(T tileEntity) {
        return false;
    }
}
