/*
 * When baked models are ready, replaces each non-inventory block variant of the two railing blocks
 * with a RailingBakedModel that wraps the original. For each block it first builds a table of
 * component models, one per horizontal face and rail type. Each pair is mapped to an index, the
 * index is turned into a state of the same block, and the component is the baked model registered
 * for that state. The components are loaded before the variants are swapped, since Java evaluates
 * the loadComponents argument before replaceVariants runs. They therefore hold the original baked
 * models rather than the wrappers.
 */
package org.caldavo.apertureprops.client;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ModelResourceLocation;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.caldavo.apertureprops.block.RailingBlock;
import org.caldavo.apertureprops.registry.ModBlocks;

@Mod.EventBusSubscriber(modid = "apertureprops", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class RailingModelBakeHandler {
    private static final int EXISTING_COMPONENT_COUNT = 19;
    private static final int DESCENDING_CARRIER_BASE = 76;

    private RailingModelBakeHandler() {
    }

    @SubscribeEvent
    public static void onModelBake(ModelBakeEvent event) {
        replaceVariants(
                event,
                ModBlocks.RAILING.get(),
                loadComponents(event, ModBlocks.RAILING.get()),
                new ResourceLocation("apertureprops", "block/railing")
        );
        replaceVariants(
                event,
                ModBlocks.RUSTY_RAILING.get(),
                loadComponents(event, ModBlocks.RUSTY_RAILING.get()),
                new ResourceLocation("apertureprops", "block/rusty_railing")
        );
    }

    private static Map<Direction, Map<RailingBlock.RailType, RailingBakedComponent>> loadComponents(
            ModelBakeEvent event, Block block) {
        Map<Direction, Map<RailingBlock.RailType, RailingBakedComponent>> result = new EnumMap<>(Direction.class);
        RailingBlock.RailType[] types = RailingBlock.RailType.values();
        int faceIndex = 0;
        // Index 0 of the rail types is NONE, which has no model.
        for (Direction face : Direction.Plane.HORIZONTAL) {
            Map<RailingBlock.RailType, RailingBakedComponent> faceModels = new EnumMap<>(RailingBlock.RailType.class);
            for (int typeIndex = 1; typeIndex < types.length; typeIndex++) {
                RailingBlock.RailType type = types[typeIndex];
                // Example: the second face (faceIndex 1) with typeIndex 3 gives 1 * 19 + 3 - 1 =
                // 21. carrierState turns 21 into NORTH and SOUTH set, EAST and WEST clear, and a
                // stair mask of 1.
                int carrierIndex = carrierIndex(faceIndex, type, typeIndex);
                BlockState carrier = carrierState(block, carrierIndex);
                IBakedModel model = event.getModelRegistry().get(BlockModelShapes.func_209554_c(carrier));
                // A carrier state with no baked model leaves that type out of the face's map, and
                // RailingBakedModel then skips it.
                if (model != null) {
                    faceModels.put(type, new RailingBakedComponent(model, carrier));
                }
            }
            result.put(face, faceModels);
            faceIndex++;
        }
        return result;
    }

    private static int carrierIndex(int faceIndex, RailingBlock.RailType type, int typeIndex) {
        // The two descending stair types ignore the per-face stride and take two consecutive
        // indices starting at 76, so the third face (faceIndex 2) gets 80 for left and 81 for
        // right.
        if (type == RailingBlock.RailType.STAIR_DESCENDING_LEFT) {
            return DESCENDING_CARRIER_BASE + faceIndex * 2;
        }
        if (type == RailingBlock.RailType.STAIR_DESCENDING_RIGHT) {
            return DESCENDING_CARRIER_BASE + faceIndex * 2 + 1;
        }
        // All other types take 19 consecutive slots per face, and subtracting one drops NONE, so
        // typeIndex 1 of the first face maps to 0.
        return faceIndex * EXISTING_COMPONENT_COUNT + typeIndex - 1;
    }

    // The low four bits select the side flags, the rest goes into the stair mask.
    private static BlockState carrierState(Block block, int index) {
        // Example: index 80 gives faceBits 0, so all four side flags are clear, and the stair mask
        // is 80 >> 4 = 5.
        int faceBits = index & 0xF;
        return block.func_176223_P()
                .func_206870_a(RailingBlock.NORTH, (faceBits & 1) != 0)
                .func_206870_a(RailingBlock.EAST, (faceBits & 2) != 0)
                .func_206870_a(RailingBlock.SOUTH, (faceBits & 4) != 0)
                .func_206870_a(RailingBlock.WEST, (faceBits & 8) != 0)
                .func_206870_a(RailingBlock.STAIR_MASK, index >> 4);
    }

    private static void replaceVariants(
            ModelBakeEvent event,
            Block block,
            Map<Direction, Map<RailingBlock.RailType, RailingBakedComponent>> components,
            ResourceLocation particleTexture) {
        ResourceLocation blockId = block.getRegistryName();
        List<ModelResourceLocation> keys = new ArrayList<>();
        // Keys are collected first, so the registry is only written after its key set has been
        // fully iterated.
        for (ResourceLocation key : event.getModelRegistry().keySet()) {
            if (!(key instanceof ModelResourceLocation)) {
                continue;
            }
            ModelResourceLocation variant = (ModelResourceLocation) key;
            // A variant matches when both parts of its location equal those of the block's
            // registry name; the one whose variant string is inventory is left unchanged.
            if (variant.func_110624_b().equals(blockId.func_110624_b())
                    && variant.func_110623_a().equals(blockId.func_110623_a())
                    && !variant.func_177518_c().equals("inventory")) {
                keys.add(variant);
            }
        }

        for (ModelResourceLocation key : keys) {
            IBakedModel parent = event.getModelRegistry().get(key);
            // Each replacement wraps that variant's own model, so the pass-through properties
            // follow the variant, while every variant of a block is built from the same component
            // table.
            if (parent != null) {
                event.getModelRegistry().put(key, new RailingBakedModel(parent, components, particleTexture));
            }
        }
    }
}
