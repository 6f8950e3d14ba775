// Stand-in for Forge's net.minecraftforge.client.model.data.IDynamicBakedModel: a baked model whose quads
// always come from the model-data overload.
package net.minecraftforge.client.model.data;

import java.util.List;
import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.util.Direction;

public interface IDynamicBakedModel extends IBakedModel {
    @Override
    default List<BakedQuad> func_200117_a(BlockState state, Direction side, Random rand) {
        return getQuads(state, side, rand, EmptyModelData.INSTANCE);
    }

    @Override
    List<BakedQuad> getQuads(BlockState state, Direction side, Random rand, IModelData extraData);
}
