// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.model.ModelManager: the baked model registry (keyed by model resource location) and the texture atlases.
package net.minecraft.client.renderer.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;

public class ModelManager {
    private static final ResourceLocation MISSING = new ResourceLocation("minecraft", "missingno");

    private final Map<ResourceLocation, IBakedModel> modelRegistry = new HashMap<>();
    private final Map<ResourceLocation, AtlasTexture> atlases = new HashMap<>();
    private final IBakedModel missingModel = new PlainBakedModel(func_229356_a_(AtlasTexture.field_110575_b).func_195424_a(MISSING));

    public AtlasTexture func_229356_a_(ResourceLocation location) {
        return this.atlases.computeIfAbsent(location, AtlasTexture::new);
    }

    /** The mutable registry the model bake event hands to listeners. */
    public Map<ResourceLocation, IBakedModel> getModelRegistry() {
        return this.modelRegistry;
    }

    public IBakedModel getModel(ModelResourceLocation location) {
        return this.modelRegistry.getOrDefault(location, this.missingModel);
    }

    /**
     * Puts a plain model (no quads, the missing sprite) under each block state's variant key and the block's inventory
     * key, where no model is yet, as baking the blocks' blockstate and item model files would.
     */
    public void bakeBlockModels(Iterable<Block> blocks) {
        for (Block block : blocks) {
            for (BlockState state : block.func_176194_O().func_177619_a()) {
                this.modelRegistry.putIfAbsent(BlockModelShapes.func_209554_c(state), this.missingModel);
            }
            this.modelRegistry.putIfAbsent(new ModelResourceLocation(block.getRegistryName(), "inventory"), this.missingModel);
        }
    }

    /** A baked model without quads: what a model that draws nothing reports. */
    private static final class PlainBakedModel implements IBakedModel {
        private final TextureAtlasSprite particle;

        PlainBakedModel(TextureAtlasSprite particle) {
            this.particle = particle;
        }

        @Override
        public List<BakedQuad> func_200117_a(@Nullable BlockState state, @Nullable Direction side, Random rand) {
            return Collections.emptyList();
        }

        @Override
        public boolean func_177555_b() {
            return true;
        }

        @Override
        public boolean func_177556_c() {
            return false;
        }

        @Override
        public boolean func_230044_c_() {
            return true;
        }

        @Override
        public boolean func_188618_c() {
            return false;
        }

        @Override
        public TextureAtlasSprite func_177554_e() {
            return this.particle;
        }

        @Override
        public ItemOverrideList func_188617_f() {
            return ItemOverrideList.EMPTY;
        }
    }
}
