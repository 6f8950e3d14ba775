// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.model.IBakedModel (with the Forge extension defaults the mod calls): written from the mod's overrides and calls.
package net.minecraft.client.renderer.model;

import java.util.List;
import java.util.Random;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockDisplayReader;
import net.minecraftforge.client.model.data.IModelData;

public interface IBakedModel {

    List<BakedQuad> func_200117_a(@Nullable BlockState state, @Nullable Direction side, Random rand);

    boolean func_177555_b();

    boolean func_177556_c();

    boolean func_230044_c_();

    boolean func_188618_c();

    TextureAtlasSprite func_177554_e();

    ItemOverrideList func_188617_f();

    default ItemCameraTransforms func_177552_f() {
        return ItemCameraTransforms.DEFAULT;
    }

    // Forge: quads with model data; a plain model ignores the data.
    @Nonnull
    default List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, @Nonnull Random rand, @Nonnull IModelData extraData) {
        return func_200117_a(state, side, rand);
    }

    // Forge: the data a model wants from the world at a position; a plain model keeps the tile's.
    @Nonnull
    default IModelData getModelData(@Nonnull IBlockDisplayReader world, @Nonnull BlockPos pos, @Nonnull BlockState state, @Nonnull IModelData tileData) {
        return tileData;
    }

    // Forge: the particle sprite for given model data.
    default TextureAtlasSprite getParticleTexture(@Nonnull IModelData data) {
        return func_177554_e();
    }
}
