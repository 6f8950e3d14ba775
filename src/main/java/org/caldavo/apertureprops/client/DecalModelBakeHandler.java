/*
 * Wraps the baked models of the plywood-family blocks in DecalBakedModel when models are baked, so
 * that these blocks can draw decals. The main plywood block has its 44 facing/state variant keys
 * listed explicitly, and plywood tiles use the single key with an empty variant. The stairs and
 * slabs are found by scanning the model registry for every non-inventory key of each block. Every
 * path ends in replaceModel, which swaps the registry entry in place.
 */
package org.caldavo.apertureprops.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ModelResourceLocation;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.caldavo.apertureprops.registry.ModBlocks;

/**
 * Intercepta los modelos bakeados de los bloques de plywood y los envuelve con
 * {@link DecalBakedModel} para renderizar los decals.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class DecalModelBakeHandler {

    @SubscribeEvent
    public static void onModelBake(ModelBakeEvent event) {
        // Plywood: modelo especial facing + state
        String[] facings = {"north", "south", "east", "west"};
        // These strings go straight into the variant key, so each must match a state value
        // exactly. With 4 facings and 11 states this builds 4 × 11 = 44 keys, and any state left
        // out of this list keeps its unwrapped model.
        String[] states = {
                "single", "top", "bottom", "top_left", "top_right",
                "bottom_left", "bottom_right", "floor_top_left", "floor_top_right",
                "floor_bottom_left", "floor_bottom_right"
        };

        for (String facing : facings) {
            for (String state : states) {
                // The key text must match the registry key exactly, for example
                // "facing=north,state=single". Facing comes before state here, which is the
                // alphabetical order used in Minecraft variant strings.
                String variant = "facing=" + facing + ",state=" + state;
                replaceModel(event, new ModelResourceLocation(
                        ModBlocks.PLYWOOD.get().getRegistryName(), variant));
            }
        }

        // Plywood tiles: variante vacia
        replaceModel(event, new ModelResourceLocation(
                ModBlocks.PLYWOOD_TILES.get().getRegistryName(), ""));

        // Escaleras y slabs de plywood: todas sus variantes
        replaceAllVariants(event, ModBlocks.PLYWOOD_STAIRS.get().getRegistryName());
        replaceAllVariants(event, ModBlocks.PLYWOOD_SLAB.get().getRegistryName());
        replaceAllVariants(event, ModBlocks.VERTICAL_PLYWOOD_SLAB.get().getRegistryName());
        replaceAllVariants(event, ModBlocks.PLYWOOD_TILES_SLAB.get().getRegistryName());
        replaceAllVariants(event, ModBlocks.VERTICAL_PLYWOOD_TILES_SLAB.get().getRegistryName());
        replaceAllVariants(event, ModBlocks.PLYWOOD_TILES_STAIRS.get().getRegistryName());
    }

    /**
     * Reemplaza TODAS las variantes (excepto inventory) de un bloque en el registry de modelos.
     * Itera las claves del mapa buscando las que coinciden con el namespace y name.
     */
    private static void replaceAllVariants(ModelBakeEvent event, net.minecraft.util.ResourceLocation blockName) {
        List<ModelResourceLocation> keys = new ArrayList<>();

        // Matching keys are gathered into a list first, and the replacements happen only after the
        // scan, so the registry is never written while its key set is being iterated.
        for (net.minecraft.util.ResourceLocation key : event.getModelRegistry().keySet()) {
            if (key instanceof ModelResourceLocation) {
                ModelResourceLocation mrl = (ModelResourceLocation) key;
                // A key is kept when it has the same two id parts as the block and its variant is
                // anything other than "inventory". Item models are therefore never wrapped.
                if (mrl.func_110624_b().equals(blockName.func_110624_b())
                        && mrl.func_110623_a().equals(blockName.func_110623_a())
                        && !mrl.func_177518_c().equals("inventory")) {
                    keys.add(mrl);
                }
            }
        }

        for (ModelResourceLocation key : keys) {
            replaceModel(event, key);
        }
    }

    private static void replaceModel(ModelBakeEvent event, ModelResourceLocation key) {
        IBakedModel original = event.getModelRegistry().get(key);
        // A missing key is only logged to standard output and skipped, so a misspelled variant
        // above produces no wrapper and no error.
        if (original == null) {
            System.out.println("[Decal] Model not found in registry: " + key);
            return;
        }
        event.getModelRegistry().put(key, new DecalBakedModel(original));
    }
}
