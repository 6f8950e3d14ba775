/*
 * Wraps the baked model of a railing variant and builds its quads at render time from per-face
 * component models. getModelData asks the RailingBlock for the rail type of each horizontal face.
 * For each railed face it also asks which of the two neighbouring sides form an outer corner, and
 * stores both maps as model data. getQuads then looks up each face and type in the component table
 * and collects that component's quads, drawn with the component's own carrier state. Without model
 * data, the types fall back to the state's rail flags, and every other property except the
 * particle sprite comes from the wrapped parent.
 */
package org.caldavo.apertureprops.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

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
import net.minecraftforge.client.model.data.EmptyModelData;
import net.minecraftforge.client.model.data.IDynamicBakedModel;
import net.minecraftforge.client.model.data.IModelData;
import net.minecraftforge.client.model.data.ModelDataMap;
import net.minecraftforge.client.model.data.ModelProperty;

import org.caldavo.apertureprops.block.RailingBlock;

public class RailingBakedModel implements IDynamicBakedModel {
    /**
     * Keys under which getModelData stores the per-face rail types and the per-face outer corner
     * types; getQuads reads them back through the same keys.
     */
    private static final ModelProperty<Map<Direction, RailingBlock.RailType>> FACE_TYPES = new ModelProperty<>();
    private static final ModelProperty<Map<Direction, Set<RailingBlock.RailType>>> OUTER_CORNERS = new ModelProperty<>();

    private final IBakedModel parent;
    /**
     * Maps face to rail type to component. The outer and inner maps are copied in the constructor,
     * so later changes to the caller's maps do not reach this model, while the component objects
     * themselves are shared.
     */
    private final Map<Direction, Map<RailingBlock.RailType, RailingBakedComponent>> components;
    private final ResourceLocation particleTexture;

    public RailingBakedModel(IBakedModel parent, Map<Direction, Map<RailingBlock.RailType, RailingBakedComponent>> components,
                             ResourceLocation particleTexture) {
        this.parent = parent;
        this.particleTexture = particleTexture;
        this.components = new EnumMap<>(Direction.class);
        for (Map.Entry<Direction, Map<RailingBlock.RailType, RailingBakedComponent>> entry : components.entrySet()) {
            this.components.put(entry.getKey(), new EnumMap<>(entry.getValue()));
        }
    }

    @Override
    public IModelData getModelData(IBlockDisplayReader world, BlockPos pos, BlockState state, IModelData tileData) {
        // States of other blocks get empty model data, which sends getQuads down the fallback
        // path.
        if (!(state.func_177230_c() instanceof RailingBlock)) {
            return EmptyModelData.INSTANCE;
        }
        RailingBlock block = (RailingBlock) state.func_177230_c();
        Map<Direction, RailingBlock.RailType> types = new EnumMap<>(Direction.class);
        Map<Direction, Set<RailingBlock.RailType>> outerCorners = new EnumMap<>(Direction.class);
        for (Direction face : Direction.Plane.HORIZONTAL) {
            RailingBlock.RailType type = block.getRailTypeForFace(world, pos, state, face);
            // Only faces that have a rail are recorded and checked for corners, so a face without
            // a rail never gets corner quads.
            if (type != RailingBlock.RailType.NONE) {
                types.put(face, type);
                addOuterCorner(block, world, pos, face, face.func_176735_f(), outerCorners);
                addOuterCorner(block, world, pos, face, face.func_176746_e(), outerCorners);
            }
        }
        return new ModelDataMap.Builder()
                .withInitial(FACE_TYPES, types)
                .withInitial(OUTER_CORNERS, outerCorners)
                .build();
    }

    private static void addOuterCorner(RailingBlock block, IBlockDisplayReader world, BlockPos pos, Direction face, Direction side,
                                       Map<Direction, Set<RailingBlock.RailType>> result) {
        if (!block.isOuterCorner(world, pos, face, side)) {
            return;
        }
        // The side is compared with one neighbouring direction of the face: a match gives
        // OUTER_CORNER_LEFT, and the other neighbour gives OUTER_CORNER_RIGHT. Both can end up in
        // the same face's set.
        RailingBlock.RailType cornerType = side == face.func_176735_f()
                ? RailingBlock.RailType.OUTER_CORNER_LEFT
                : RailingBlock.RailType.OUTER_CORNER_RIGHT;
        // The set is created on a face's first corner, so faces without corners have no entry at
        // all.
        result.computeIfAbsent(face, ignored -> EnumSet.noneOf(RailingBlock.RailType.class)).add(cornerType);
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, Random random, IModelData data) {
        Map<Direction, RailingBlock.RailType> types = data.getData(FACE_TYPES);
        if (types == null) {
            types = fallbackTypes(state);
        }
        // Returning here also drops any corners, which holds because getModelData only records a
        // corner for a face that has a type.
        if (types.isEmpty()) {
            return Collections.emptyList();
        }

        List<BakedQuad> result = new ArrayList<>();
        for (Map.Entry<Direction, RailingBlock.RailType> entry : types.entrySet()) {
            RailingBlock.RailType type = entry.getValue();
            // A face or type with no baked component is skipped, so a missing model leaves a gap
            // rather than failing.
            Map<RailingBlock.RailType, RailingBakedComponent> faceComponents = components.get(entry.getKey());
            RailingBakedComponent component = faceComponents == null ? null : faceComponents.get(type);
            if (component == null) {
                continue;
            }
            // Quads for the requested side come from the component's model, using its carrier
            // state rather than the railing's state and empty model data.
            result.addAll(component.getModel().getQuads(component.getCarrierState(), side, random, EmptyModelData.INSTANCE));
        }

        // Corners are only read from model data, and the fallback path has none, so fallback
        // rendering draws no outer corners.
        Map<Direction, Set<RailingBlock.RailType>> outerCorners = data.getData(OUTER_CORNERS);
        if (outerCorners != null) {
            for (Map.Entry<Direction, Set<RailingBlock.RailType>> entry : outerCorners.entrySet()) {
                Direction face = entry.getKey();
                Map<RailingBlock.RailType, RailingBakedComponent> faceComponents = components.get(face);
                if (faceComponents == null) {
                    continue;
                }
                for (RailingBlock.RailType cornerType : entry.getValue()) {
                    RailingBakedComponent corner = faceComponents.get(cornerType);
                    if (corner == null) {
                        continue;
                    }
                    result.addAll(corner.getModel().getQuads(corner.getCarrierState(), side, random, EmptyModelData.INSTANCE));
                }
            }
        }
        return result;
    }

    /**
     * Used when there is no model data. A null or non-railing state yields no faces; otherwise
     * each horizontal face whose flag is set on the state becomes SINGLE.
     */
    private static Map<Direction, RailingBlock.RailType> fallbackTypes(BlockState state) {
        if (state == null || !(state.func_177230_c() instanceof RailingBlock)) {
            return Collections.emptyMap();
        }
        Map<Direction, RailingBlock.RailType> types = new EnumMap<>(Direction.class);
        for (Direction face : Direction.Plane.HORIZONTAL) {
            if (RailingBlock.hasRail(state, face)) {
                types.put(face, RailingBlock.RailType.SINGLE);
            }
        }
        return types;
    }

    @Override
    public List<BakedQuad> func_200117_a(BlockState state, Direction side, Random random) {
        return getQuads(state, side, random, EmptyModelData.INSTANCE);
    }

    /**
     * This and the following boolean properties, and the item override list, pass through
     * unchanged from the wrapped parent variant.
     */
    @Override
    public boolean func_177555_b() {
        return parent.func_177555_b();
    }

    @Override
    public boolean func_177556_c() {
        return parent.func_177556_c();
    }

    @Override
    public boolean func_230044_c_() {
        return parent.func_230044_c_();
    }

    @Override
    public boolean func_188618_c() {
        return parent.func_188618_c();
    }

    @Override
    public TextureAtlasSprite getParticleTexture(IModelData data) {
        return particleSprite();
    }

    @Override
    public TextureAtlasSprite func_177554_e() {
        return particleSprite();
    }

    @Override
    public ItemOverrideList func_188617_f() {
        return parent.func_188617_f();
    }

    /**
     * Looks up the sprite on the block atlas by the texture given at construction, on every call,
     * for both particle texture methods.
     */
    private TextureAtlasSprite particleSprite() {
        return Minecraft.func_71410_x()
                .func_209506_al()
                .func_229356_a_(AtlasTexture.field_110575_b)
                .func_195424_a(particleTexture);
    }
}
