// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.BlockRendererDispatcher: block state to baked model, and block drawing into a buffer (which draws nothing).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraftforge.client.model.data.EmptyModelData;

public class BlockRendererDispatcher {
    private final BlockModelShapes blockModelShapes;
    private final BlockModelRenderer blockModelRenderer = new BlockModelRenderer();

    public BlockRendererDispatcher(BlockModelShapes blockModelShapes) {
        this.blockModelShapes = blockModelShapes;
    }

    public IBakedModel func_184389_a(BlockState state) {
        return this.blockModelShapes.getModel(state);
    }

    public BlockModelRenderer func_175019_b() {
        return this.blockModelRenderer;
    }

    /** Draws a block as an entity-held block would be (used for falling and carried blocks). */
    public void func_228791_a_(BlockState state, MatrixStack matrixStack, IRenderTypeBuffer buffer, int light, int overlay) {
        if (state.func_185901_i() == BlockRenderType.MODEL) {
            this.blockModelRenderer.renderModel(matrixStack.func_227866_c_(), buffer.getBuffer(RenderTypeLookup.func_239220_a_(state, false)),
                    state, func_184389_a(state), 1.0F, 1.0F, 1.0F, light, overlay, EmptyModelData.INSTANCE);
        }
    }
}
