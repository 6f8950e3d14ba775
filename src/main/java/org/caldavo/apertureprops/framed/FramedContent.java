/*
 * Declares the framed slope content through three deferred registers in the "apertureprops"
 * namespace: five blocks, three block items and one tile entity type shared by all five blocks.
 * The item and tile type suppliers call get() on the block RegistryObjects, so they depend on the
 * blocks already being registered when they run. Nothing here reaches the game registries until
 * init() attaches the three registers to the mod event bus.
 */
package org.caldavo.apertureprops.framed;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.block.Block;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.caldavo.apertureprops.framed.block.FramedElevatedSlopePanelBlock;
import org.caldavo.apertureprops.framed.block.FramedElevatedSlopeSlabBlock;
import org.caldavo.apertureprops.framed.block.FramedSlopeBlock;
import org.caldavo.apertureprops.framed.block.FramedSlopePanelBlock;
import org.caldavo.apertureprops.framed.block.FramedSlopeSlabBlock;
import org.caldavo.apertureprops.framed.tileentity.FramedTileEntity;

public class FramedContent {

	/**
	 * Each register only queues suppliers; the entries are created when init() hands the register
	 * to the event bus and its register event fires.
	 */
	private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "apertureprops");
	private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "apertureprops");
	private static final DeferredRegister<TileEntityType<?>> TILE_TYPES = DeferredRegister.create(ForgeRegistries.TILE_ENTITIES, "apertureprops");

	
	/**
	 * Block ids are reused as item ids below, but only three of the five blocks get an item, so
	 * framed_slope_slab and framed_slope_panel have no BlockItem in this class.
	 */
	public static final RegistryObject<Block> blockFramedSlope = BLOCKS.register("framed_slope", FramedSlopeBlock::new);
	public static final RegistryObject<Block> blockFramedSlopeSlab = BLOCKS.register("framed_slope_slab", FramedSlopeSlabBlock::new);
	public static final RegistryObject<Block> blockFramedElevatedSlopeSlab = BLOCKS.register("framed_elevated_slope_slab", FramedElevatedSlopeSlabBlock::new);
	public static final RegistryObject<Block> blockFramedSlopePanel = BLOCKS.register("framed_slope_panel", FramedSlopePanelBlock::new);
	public static final RegistryObject<Block> blockFramedElevatedSlopePanel = BLOCKS.register("framed_elevated_slope_panel", FramedElevatedSlopePanelBlock::new);
	
	
	/**
	 * The block is looked up lazily inside the supplier, so this item can only be built after the
	 * block register has run.
	 */
	public static final RegistryObject<Item> itemFramedSlope = ITEMS.register("framed_slope", () -> new SearchableBlockItem(blockFramedSlope.get(), new Item.Properties()));
	
	public static final RegistryObject<Item> itemFramedElevatedSlopeSlab = ITEMS.register("framed_elevated_slope_slab", () -> new SearchableBlockItem(blockFramedElevatedSlopeSlab.get(), new Item.Properties()));
	public static final RegistryObject<Item> itemFramedElevatedSlopePanel = ITEMS.register("framed_elevated_slope_panel", () -> new SearchableBlockItem(blockFramedElevatedSlopePanel.get(), new Item.Properties()));
	
	// lists the item only in the creative search tab
	
	private static final class SearchableBlockItem extends BlockItem {
		/**
		 * The passed Item.Properties set no group in any use here, so tab placement comes only
		 * from the getCreativeTabs override.
		 */
		SearchableBlockItem(Block block, Item.Properties properties) {
			super(block, properties);
		}
		
		@Override
		public Collection<ItemGroup> getCreativeTabs() {
			// Returns a fixed one-element list, whatever the item's properties say.
			return Collections.singletonList(ItemGroup.field_78027_g);
		}
	}
	

	
	/**
	 * The type lists all five framed blocks as valid hosts for FramedTileEntity; SlopeDecals reads
	 * camo and decal data through that tile entity.
	 */
	public static final RegistryObject<TileEntityType<FramedTileEntity>> tileTypeFramedBlock = TILE_TYPES.register("framed_tile", () -> TileEntityType.Builder.func_223042_a(FramedTileEntity::new, blockFramedSlope.get(), blockFramedSlopeSlab.get(), blockFramedElevatedSlopeSlab.get(), blockFramedSlopePanel.get(), blockFramedElevatedSlopePanel.get()).func_206865_a(null));
	
	/**
	 * Must run during mod loading, because FMLJavaModLoadingContext.get() supplies the bus and the
	 * registers only act when their register events fire on it.
	 */
	public static void init() {
		IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
		BLOCKS.register(modEventBus);
		ITEMS.register(modEventBus);
		TILE_TYPES.register(modEventBus);
	}
	
}
