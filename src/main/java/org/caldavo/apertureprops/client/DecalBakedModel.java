/*
 * Renders painted plywood faces by taking the quads of a wrapped parent model and swapping the
 * texture of each quad keyed to a painted element. getModelData runs first, with world access: it
 * asks DecalFaceCuller which sides are hidden and copies the tile's element states, face variants
 * and secondary flags into a fresh model data map. getQuads reads that map back, drops hidden
 * faces, and hands each remaining keyed quad to appendDecalLayers. appendDecalLayers emits
 * retextured quads whose tint index points back at the element, so DecalColorHandler can colour
 * them.
 */
package org.caldavo.apertureprops.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ItemOverrideList;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Direction;
import net.minecraftforge.client.model.data.IDynamicBakedModel;

import org.caldavo.apertureprops.block.PlywoodPanelBlock;
import org.caldavo.apertureprops.util.DecalQuadHelper;
import org.caldavo.apertureprops.util.DecalUtil;

/**
 * Wraps the parent block's baked model and swaps each painted face's texture for
 * the matching side of the embedded element's own baked model.
 *
 * Each output quad has its tintIndex rebound to the per-element palette slot so
 * BlockColors can tint each decal with its own source block.
 */
public class DecalBakedModel implements IDynamicBakedModel {

    /**
     * Wrapped model; it supplies the base quads in getQuads and the properties forwarded at the
     * bottom of the class.
     */
    private final IBakedModel parent;

    public DecalBakedModel(IBakedModel parent) {
        this.parent = parent;
    }

    /** Side whose texture drives a panel face, given its facing/flip variant. */
    private static Direction textureSideForVariant(int variant, Direction side) {
        // Variant 1 samples the element's top and variant 2 its bottom. Any other value, including
        // the default 0 for elements with no stored variant, uses the requested side when it is
        // non-null and passes func_176740_k().func_176722_c(), and NORTH otherwise. Example:
        // variant 0 with side null (general quads) yields NORTH.
        switch (variant) {
            case 1: return Direction.UP;
            case 2: return Direction.DOWN;
            default:
                return (side != null && side.func_176740_k().func_176722_c()) ? side : Direction.NORTH;
        }
    }

    @Override
    public net.minecraftforge.client.model.data.IModelData getModelData(
            net.minecraft.world.IBlockDisplayReader world,
            net.minecraft.util.math.BlockPos pos,
            net.minecraft.block.BlockState state,
            net.minecraftforge.client.model.data.IModelData tileData) {
        // Decide face culling here, against the current world, so it follows
        // neighbour changes. Carry everything through the builder so no other
        // property is dropped.
        EnumSet<Direction> hidden = DecalFaceCuller.hiddenFaces(world, pos, state);
        // A fresh map is built on every call, so the hidden set reflects the neighbours as they
        // are now rather than anything held in tileData.
        net.minecraftforge.client.model.data.ModelDataMap.Builder b =
                new net.minecraftforge.client.model.data.ModelDataMap.Builder();
        java.util.Map<Integer, net.minecraft.block.BlockState> els = tileData.getData(DecalModelData.ELEMENT_STATES);
        // ELEMENT_STATES is always written, with an empty map when the tile has none, so getQuads
        // passes its hasProperty check and falls to the map.isEmpty() branch.
        b.withInitial(DecalModelData.ELEMENT_STATES, els != null ? els : new java.util.HashMap<>());
        java.util.Map<Integer, Integer> fv = tileData.getData(DecalModelData.FACE_VARIANTS);
        // Variants, secondary flags and hidden faces are stored only when non-empty; getQuads
        // treats a missing entry the same as an empty one.
        if (fv != null && !fv.isEmpty()) b.withInitial(DecalModelData.FACE_VARIANTS, fv);
        java.util.Set<Integer> sec = tileData.getData(DecalModelData.SECONDARY_ELEMENTS);
        if (sec != null && !sec.isEmpty()) b.withInitial(DecalModelData.SECONDARY_ELEMENTS, sec);
        if (!hidden.isEmpty()) b.withInitial(DecalModelData.HIDDEN_FACES, hidden);
        return b.build();
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, Random rand,
                                    net.minecraftforge.client.model.data.IModelData data) {
        // Drop faces hidden by a matching neighbour, then decal the rest.
        EnumSet<Direction> hidden =
                data.getData(DecalModelData.HIDDEN_FACES);
        // A culled side is dropped whole here; general quads (side null) are instead filtered one
        // by one by their func_178210_d direction further down.
        if (side != null && hidden != null && hidden.contains(side)) return Collections.emptyList();
        List<BakedQuad> base = parent.getQuads(state, side, rand, data);
        // Without paint data the parent's quads are returned as they are, apart from the
        // hidden-face filtering.
        if (!data.hasProperty(DecalModelData.ELEMENT_STATES)) return filterHidden(base, hidden);

        java.util.Map<Integer, BlockState> map = data.getData(DecalModelData.ELEMENT_STATES);
        if (map == null || map.isEmpty()) return filterHidden(base, hidden);
        // Per-element face variant picks which side of the element supplies the
        // texture; secondary elements use their alternate panel sprite.
        java.util.Map<Integer, Integer> fv = data.getData(DecalModelData.FACE_VARIANTS);
        java.util.Set<Integer> sec = data.getData(DecalModelData.SECONDARY_ELEMENTS);

        List<BakedQuad> out = new ArrayList<>();
        for (BakedQuad q : base) {
            if (hidden != null && hidden.contains(q.func_178210_d())) continue;  // skip hidden faces
            int idx = q.func_178211_c();
            // The value from func_178211_c doubles as the element key: a negative value, or a key
            // with no painted element, keeps the parent quad unchanged.
            if (idx < 0) { out.add(q); continue; }
            BlockState el = map.get(idx);
            if (el == null) { out.add(q); continue; }

            int variant = (fv != null) ? fv.getOrDefault(idx, 0) : 0;
            Direction sourceSide = textureSideForVariant(variant, side);
            boolean useSecondary = sec != null && sec.contains(idx);
            // The flag is set only when the texture comes from the element's bottom and this is a
            // PlywoodPanelBlock whose STATE gives a bottom UV rotation of 180; it is later passed
            // to retextureWithSourceUv.
            boolean mainRotatedBottomUv = sourceSide == Direction.DOWN
                    && state != null
                    && state.func_177230_c() instanceof PlywoodPanelBlock
                    && org.caldavo.apertureprops.util.PlywoodPanelHelper.bottomUvRotation(
                        state.func_177229_b(PlywoodPanelBlock.STATE)) == 180;
            appendDecalLayers(out, q, el, sourceSide, idx, useSecondary, mainRotatedBottomUv);
        }
        return out;
    }

    private static void appendDecalLayers(List<BakedQuad> out, BakedQuad face, BlockState element,
                                          Direction sourceSide, int elementTint,
                                          boolean useSecondary, boolean uvRotate180) {
        // Secondary path: the element's primary sprite for the source side, or null, selects an
        // alternate location. When a location is found, the face is emitted once with that sprite
        // and tint -1, and the element's own quads are skipped. A null location falls through to
        // the normal path below.
        if (useSecondary) {
            net.minecraft.client.renderer.texture.TextureAtlasSprite primary =
                    org.caldavo.apertureprops.util.DecalUtil.getSpriteForSide(element, sourceSide);
            net.minecraft.util.ResourceLocation secondLoc =
                    org.caldavo.apertureprops.util.SecondaryPanelDecals.spriteFor(element,
                            primary != null ? primary.func_195668_m() : null);
            if (secondLoc != null) {
                // Looks the location up in the atlas named by AtlasTexture.field_110575_b.
                net.minecraft.client.renderer.texture.TextureAtlasSprite second =
                        net.minecraft.client.Minecraft.func_71410_x().func_209506_al()
                                .func_229356_a_(net.minecraft.client.renderer.texture.AtlasTexture.field_110575_b)
                                .func_195424_a(secondLoc);
                out.add(DecalQuadHelper.retexture(face, second, -1));
                return;
            }
        }

        // Retexture the face with each of the element's quads on the source side,
        // falling back to the side's sprite when the element has none.
        List<BakedQuad> decalQuads = DecalUtil.getQuadsForSide(element, sourceSide);
        if (decalQuads.isEmpty()) {
            net.minecraft.client.renderer.texture.TextureAtlasSprite spr =
                    DecalUtil.getSpriteForSide(element, sourceSide);
            out.add(DecalQuadHelper.retexture(face, spr, -1));
            return;
        }

        for (BakedQuad decalQuad : decalQuads) {
            // A decal quad keeps tinting only if its own tint value is non-negative. The tint is
            // then rebound to this element's key so DecalColorHandler finds the right block, while
            // untinted decal quads get -1.
            int tint = decalQuad.func_178211_c() >= 0 ? elementTint : -1;
            // Only a DOWN face sampled from the element's bottom goes through
            // retextureWithSourceUv, together with the rotation flag. Every other face takes just
            // the sprite from func_187508_a.
            if (sourceSide == Direction.DOWN && face.func_178210_d() == Direction.DOWN) {
                out.add(DecalQuadHelper.retextureWithSourceUv(face, decalQuad, tint, uvRotate180));
            } else {
                out.add(DecalQuadHelper.retexture(face, decalQuad.func_187508_a(), tint));
            }
        }
    }

    private static List<BakedQuad> filterHidden(List<BakedQuad> quads, EnumSet<Direction> hidden) {
        // When nothing is hidden, the input list itself is returned rather than a copy.
        if (hidden == null || hidden.isEmpty()) return quads;
        List<BakedQuad> out = new ArrayList<>();
        for (BakedQuad q : quads) if (!hidden.contains(q.func_178210_d())) out.add(q);
        return out;
    }

    /**
     * The query without model data goes straight to the parent, so it shows neither decals nor
     * culling.
     */
    @Override public List<BakedQuad> func_200117_a(BlockState state, Direction side, Random rand) {
        return parent.func_200117_a(state, side, rand);
    }
    @Override public boolean func_177555_b() { return parent.func_177555_b(); }
    @Override public boolean func_177556_c() { return parent.func_177556_c(); }
    @Override public boolean func_230044_c_() { return parent.func_230044_c_(); }
    @Override public boolean func_188618_c() { return false; }
    @Override public TextureAtlasSprite func_177554_e() { return parent.func_177554_e(); }
    @Override public ItemOverrideList func_188617_f() { return parent.func_188617_f(); }
}
