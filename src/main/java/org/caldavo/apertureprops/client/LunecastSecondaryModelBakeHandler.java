/*
 * Wraps every non-inventory baked model of each block listed by SecondaryPanelDecals in a
 * LunecastSecondaryBakedModel during model baking. It scans the registry keys for each block id
 * and collects the matches. Only after the scan does it replace each entry with a wrapper around
 * the model it held.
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

import org.caldavo.apertureprops.util.SecondaryPanelDecals;

/**
 * Envuelve los bakedmodels de los bloques elegibles de
 * {@link SecondaryPanelDecals} con {@link LunecastSecondaryBakedModel}.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LunecastSecondaryModelBakeHandler {

    @SubscribeEvent
    public static void onModelBake(ModelBakeEvent event) {
        // Each eligible id is handled independently, and an id with no registered models simply
        // wraps nothing.
        for (ResourceLocation blockId : SecondaryPanelDecals.eligibleBlockIds()) {
            replaceAllVariants(event, blockId);
        }
    }

    /**
     * Reemplaza todas las variantes (excepto inventory) del bloque indicado.
     */
    private static void replaceAllVariants(ModelBakeEvent event, ResourceLocation blockName) {
        List<ModelResourceLocation> keys = new ArrayList<>();
        // Keys are collected into a separate list before any put, so the registry is not written
        // while its key set is being iterated.
        for (ResourceLocation key : event.getModelRegistry().keySet()) {
            if (key instanceof ModelResourceLocation) {
                ModelResourceLocation mrl = (ModelResourceLocation) key;
                // A key matches when both of its id parts equal those of the block and its variant
                // is not "inventory", so item models stay unwrapped.
                if (mrl.func_110624_b().equals(blockName.func_110624_b())
                        && mrl.func_110623_a().equals(blockName.func_110623_a())
                        && !mrl.func_177518_c().equals("inventory")) {
                    keys.add(mrl);
                }
            }
        }
        for (ModelResourceLocation mrl : keys) {
            IBakedModel original = event.getModelRegistry().get(mrl);
            // A key whose entry is absent is skipped silently, so no null parent is ever wrapped.
            if (original == null) {
                continue;
            }
            // The wrapper holds whatever model was registered at this point. If another handler
            // already wrapped this key, that wrapper becomes the parent.
            event.getModelRegistry().put(mrl, new LunecastSecondaryBakedModel(original));
        }
    }
}
