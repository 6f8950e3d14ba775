// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.RenderTypeLookup (with Forge's setRenderLayer and canRenderInLayer): the chunk render layers of each block, solid unless set.
package net.minecraft.client.renderer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;

public class RenderTypeLookup {
    private static final Map<Block, Predicate<RenderType>> LAYERS = new ConcurrentHashMap<>();

    public static void setRenderLayer(Block block, RenderType type) {
        LAYERS.put(block, type::equals);
    }

    public static void setRenderLayer(Block block, Predicate<RenderType> layers) {
        LAYERS.put(block, layers);
    }

    /** The block's chunk layer: the first of solid, cutout mipped, cutout and translucent that the block renders in. */
    public static RenderType func_228390_a_(BlockState state) {
        Predicate<RenderType> layers = LAYERS.get(state.func_177230_c());
        if (layers != null) {
            List<RenderType> order = Arrays.asList(RenderType.func_228639_c_(), RenderType.func_228641_d_(),
                    RenderType.func_228643_e_(), RenderType.func_228645_f_());
            for (RenderType type : order) {
                if (layers.test(type)) {
                    return type;
                }
            }
        }
        return RenderType.func_228639_c_();
    }

    /** Forge: whether the block is drawn in the given chunk layer (only solid unless set). */
    public static boolean canRenderInLayer(BlockState state, RenderType type) {
        Predicate<RenderType> layers = LAYERS.get(state.func_177230_c());
        return layers != null ? layers.test(type) : type == RenderType.func_228639_c_();
    }

    /** The layer used when the block is drawn as part of an entity or tile entity. */
    public static RenderType func_239220_a_(BlockState state, boolean cull) {
        return func_228390_a_(state);
    }
}
