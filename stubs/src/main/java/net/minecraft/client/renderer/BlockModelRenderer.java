// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.BlockModelRenderer: puts a baked model's quads into a vertex builder (which draws nothing).
package net.minecraft.client.renderer;

import java.util.Random;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.util.Direction;
import net.minecraftforge.client.model.data.IModelData;

public class BlockModelRenderer {

    // Forge overload with model data.
    public void renderModel(MatrixStack.Entry pose, IVertexBuilder buffer, BlockState state, IBakedModel model,
                            float red, float green, float blue, int light, int overlay, IModelData modelData) {
        Random random = new Random(42L);
        for (Direction side : Direction.values()) {
            random.setSeed(42L);
            for (BakedQuad quad : model.getQuads(state, side, random, modelData)) {
                // The game passes this colour only for quads with a tint index and white for the
                // rest, but here every quad gets it.
                buffer.func_227889_a_(pose, quad, red, green, blue, light, overlay);
            }
        }
        random.setSeed(42L);
        for (BakedQuad quad : model.getQuads(state, null, random, modelData)) {
            buffer.func_227889_a_(pose, quad, red, green, blue, light, overlay);
        }
    }
}
