/*
 * Wraps a wall block's baked model and swaps quad textures for panels that the client cache marks
 * as the secondary side. At model-data time, it snapshots the cache flag for the block's position
 * into model data. At render time, getQuads reads that flag back. For secondary wall-paint states,
 * it retextures each quad with the sprite SecondaryPanelDecals picks for the quad's current
 * sprite. All other model properties come from the parent, except the custom-renderer flag.
 */
package org.caldavo.apertureprops.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ItemOverrideList;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockDisplayReader;
import net.minecraftforge.client.model.data.IDynamicBakedModel;
import net.minecraftforge.client.model.data.IModelData;
import net.minecraftforge.client.model.data.ModelDataMap;
import net.minecraftforge.client.model.data.ModelProperty;

import org.caldavo.apertureprops.util.DecalQuadHelper;
import org.caldavo.apertureprops.util.SecondaryPanelDecals;

/**
 * Envuelve el baked model base de un bloque pared y, cuando el modelData
 * indica que el panel es SECONDARY, retexturea las caras con el sprite que
 * devuelve {@link SecondaryPanelDecals#spriteFor}.
 */
public class LunecastSecondaryBakedModel implements IDynamicBakedModel {

    /**
     * This key is private, so only this class writes the flag in getModelData and reads it in
     * getQuads.
     */
    private static final ModelProperty<Boolean> SECONDARY = new ModelProperty<>();

    private final IBakedModel parent;

    public LunecastSecondaryBakedModel(IBakedModel parent) {
        this.parent = parent;
    }

    @Override
    public IModelData getModelData(IBlockDisplayReader world, BlockPos pos,
                                    BlockState state, IModelData tileData) {
        // The flag is read once, when model data is built. A later cache change appears only after
        // the block is re-rendered, which the cache requests in its receive method.
        return new ModelDataMap.Builder()
                .withInitial(SECONDARY, LunecastSecondaryClientCache.isSecondary(pos))
                .build();
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, Random rand, IModelData data) {
        List<BakedQuad> base = parent.getQuads(state, side, rand, data);
        Boolean secondary = data.getData(SECONDARY);
        // A missing flag, a false flag or a state that is not wall paint all return the parent's
        // quads unchanged.
        if (secondary == null || !secondary || !SecondaryPanelDecals.isWallPaint(state)) {
            return base;
        }
        List<BakedQuad> out = new ArrayList<>(base.size());
        for (BakedQuad quad : base) {
            // The replacement is chosen from the block state and the id of the quad's current
            // sprite. A null result means that quad keeps its original texture.
            ResourceLocation loc = SecondaryPanelDecals.spriteFor(state, quad.func_187508_a().func_195668_m());
            if (loc == null) {
                out.add(quad);
                continue;
            }
            // The sprite is looked up in the block texture atlas, and the quad's tint index is
            // kept when retexturing.
            @SuppressWarnings("deprecation")
            TextureAtlasSprite sprite = net.minecraft.client.Minecraft.func_71410_x().func_209506_al()
                    .func_229356_a_(AtlasTexture.field_110575_b).func_195424_a(loc);
            out.add(DecalQuadHelper.retexture(quad, sprite, quad.func_178211_c()));
        }
        return out;
    }

    @Override
    @Deprecated
    public List<BakedQuad> func_200117_a(BlockState state, Direction side, Random rand) {
        // The overload without model data goes straight to the parent and never retextures, so
        // only callers that pass model data see secondary textures.
        return parent.func_200117_a(state, side, rand);
    }

    @Override public boolean func_177555_b() { return parent.func_177555_b(); }
    @Override public boolean func_177556_c() { return parent.func_177556_c(); }
    @Override public boolean func_230044_c_() { return parent.func_230044_c_(); }
    /**
     * Always reports that no custom renderer is used, regardless of the parent.
     */
    @Override public boolean func_188618_c() { return false; }
    @Override public TextureAtlasSprite func_177554_e() { return parent.func_177554_e(); }
    @Override public net.minecraft.client.renderer.model.ItemOverrideList func_188617_f() {
        return parent.func_188617_f();
    }
}
