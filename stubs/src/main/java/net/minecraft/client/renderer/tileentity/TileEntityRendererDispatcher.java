// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher: finds the renderer bound to a tile entity's type and draws a tile entity with the light at its block.
package net.minecraft.client.renderer.tileentity;

import javax.annotation.Nullable;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.LightType;
import net.minecraft.world.World;
import net.minecraftforge.fml.client.registry.ClientRegistry;

public class TileEntityRendererDispatcher {
    public static final TileEntityRendererDispatcher field_147556_a = new TileEntityRendererDispatcher();

    /** The camera of the frame being drawn; null before the first frame. */
    @Nullable
    public ActiveRenderInfo field_217666_g;

    /** Starts a frame with this camera. */
    public void setCamera(ActiveRenderInfo camera) {
        this.field_217666_g = camera;
    }

    /** The renderer bound (through Forge's ClientRegistry) to the tile entity's type, or null. */
    @SuppressWarnings("unchecked")
    @Nullable
    public <E extends TileEntity> TileEntityRenderer<E> getRenderer(E tileEntity) {
        return (TileEntityRenderer<E>) ClientRegistry.getTileEntityRenderer(tileEntity.func_200662_C());
    }

    /**
     * Draws the tile entity when it has a renderer and is within its render distance of the camera (or its renderer is
     * global), with the packed light at its block. The stack must already be at the block origin.
     */
    public <E extends TileEntity> void func_228850_a_(E tileEntity, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer) {
        TileEntityRenderer<E> renderer = getRenderer(tileEntity);
        if (renderer == null || !tileEntity.func_145830_o()) {
            return;
        }
        if (!renderer.func_188185_a(tileEntity) && this.field_217666_g != null) {
            Vector3d camera = this.field_217666_g.func_216785_c();
            BlockPos pos = tileEntity.func_174877_v();
            double dx = pos.func_177958_n() + 0.5D - camera.field_72450_a;
            double dy = pos.func_177956_o() + 0.5D - camera.field_72448_b;
            double dz = pos.func_177952_p() + 0.5D - camera.field_72449_c;
            if (dx * dx + dy * dy + dz * dz >= tileEntity.func_145833_n()) {
                return;
            }
        }
        World world = tileEntity.func_145831_w();
        BlockPos pos = tileEntity.func_174877_v();
        int light = LightTexture.func_228451_a_(world.func_226658_a_(LightType.BLOCK, pos), world.func_226658_a_(LightType.SKY, pos));
        renderer.func_225616_a_(tileEntity, partialTicks, matrixStack, buffer, light, OverlayTexture.field_229196_a_);
    }
}
