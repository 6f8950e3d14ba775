/*
 * Remaps blocks that a saved world references but the registry no longer has. Entries whose path
 * is stone_tiles or large_stone_tiles point to the matching carbonite tile block. Every other
 * missing entry is left unchanged.
 */
package org.caldavo.apertureprops.event;

import net.minecraft.block.Block;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.caldavo.apertureprops.registry.ModBlocks;

@Mod.EventBusSubscriber
public class EventHandler {

	@SubscribeEvent
	public void onMissingMappings(RegistryEvent.MissingMappings<Block> event) {
		// Remap renamed stone tile blocks to their carbonite replacements.
		System.out.println("Missing Mappings Found!");
		// Only the path of each key is compared, not its namespace, so a missing entry with either
		// path is remapped whatever namespace it came from.
		for (RegistryEvent.MissingMappings.Mapping<Block> mapping : event.getAllMappings()) {
			if (mapping != null) {
				System.out.println("Fixing Missing Mappings");

				if (mapping.key.func_110623_a().equals("stone_tiles")) {
					System.out.println("fixed carbonite tiles");
					Block carbonitetiles = ModBlocks.CARBONITE_TILES.get();
					mapping.remap(carbonitetiles);
				}
				if (mapping.key.func_110623_a().equals("large_stone_tiles")) {
					System.out.println("fixed large carbonite tiles");
					Block carbonitetiles = ModBlocks.LARGE_CARBONITE_TILES.get();
					mapping.remap(carbonitetiles);
				}
			}
		}
	}
}
