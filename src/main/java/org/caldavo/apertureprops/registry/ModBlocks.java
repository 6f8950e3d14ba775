/*
 * Queues every block of the "apertureprops" namespace onto a Forge deferred block register, and
 * for all but one of them an item of the same name onto a deferred item register; register
 * attaches both registers to the mod event bus. Each public field holds a RegistryObject whose
 * block supplier does not run at declaration. The constructor calls inside the suppliers, and any
 * .get() on another field, run later when Forge fills the registries. Most fields go through the
 * registerBlockWithItem overloads, which default the creative tab to APERTURE_PROPS and the item
 * factory to BlockItem::new; the one item-less block uses registerBlock. Many suppliers copy
 * properties from an earlier field, so declaration order sets the queue order those suppliers rely
 * on.
 */
package org.caldavo.apertureprops.registry;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.block.SlabBlock;
import net.minecraft.block.SoundType;
import net.minecraft.block.StairsBlock;
import net.minecraft.block.material.Material;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.common.sorted.panel.PanelBlock;
import net.portalmod.common.sorted.platform.PlatformBlock;
import net.portalmod.core.init.BlockInit;

import org.caldavo.apertureprops.block.AdvancedFrameBlock;
import org.caldavo.apertureprops.block.AndGateBlock;
import org.caldavo.apertureprops.block.AntlineAndGateBlock;
import org.caldavo.apertureprops.block.AntlineOrGateBlock;
import org.caldavo.apertureprops.block.AntlineNotGateBlock;
import org.caldavo.apertureprops.block.AntlineXorGateBlock;
import org.caldavo.apertureprops.block.BeamBlock;
import org.caldavo.apertureprops.block.BottomlessHoleAirBlock;
import org.caldavo.apertureprops.block.BottomlessHoleBlock;
import org.caldavo.apertureprops.block.CableBoxBlock;
import org.caldavo.apertureprops.block.CatWalkBlock;
import org.caldavo.apertureprops.block.ClipBrushAllBlock;
import org.caldavo.apertureprops.block.ClipBrushFizzleBlock;
import org.caldavo.apertureprops.block.ClipBrushPlayerBlock;
import org.caldavo.apertureprops.block.ClipBrushPortalBlock;
import org.caldavo.apertureprops.block.ClipBrushPropBlock;
import org.caldavo.apertureprops.block.CrusherBlock;
import org.caldavo.apertureprops.block.ElevatorBlock;
import org.caldavo.apertureprops.block.ElevatorCallBlock;
import org.caldavo.apertureprops.block.ElevatorScreenBlock;
import org.caldavo.apertureprops.block.ElevatorShaftBlock;
import org.caldavo.apertureprops.block.FlipPanelBlock;
import org.caldavo.apertureprops.block.ForceBlock;
import org.caldavo.apertureprops.block.HangingLightBlock;
import org.caldavo.apertureprops.block.HeavyDutyDoorBlock;
import org.caldavo.apertureprops.block.HeavyRailBlock;
import org.caldavo.apertureprops.block.InsulationBlock;
import org.caldavo.apertureprops.block.LaserCatcherBlock;
import org.caldavo.apertureprops.block.LaserEmitterBlock;
import org.caldavo.apertureprops.block.LaserRelayBlock;
import org.caldavo.apertureprops.block.MountedLeverBlock;
import org.caldavo.apertureprops.block.NeonLightBlock;
import org.caldavo.apertureprops.block.NotGateBlock;
import org.caldavo.apertureprops.block.OrGateBlock;
import org.caldavo.apertureprops.block.PlywoodPanelBlock;
import org.caldavo.apertureprops.block.PlywoodSlabBlock;
import org.caldavo.apertureprops.block.PlywoodStairsBlock;
import org.caldavo.apertureprops.block.PlywoodTilesBlock;
import org.caldavo.apertureprops.block.PlywoodTilesSlabBlock;
import org.caldavo.apertureprops.block.PlywoodTilesStairsBlock;
import org.caldavo.apertureprops.block.PortalGunStandBlock;
import org.caldavo.apertureprops.block.PortalPlacementHelperBlock;
import org.caldavo.apertureprops.block.RailingBlock;
import org.caldavo.apertureprops.block.RustyTrussBlock;
import org.caldavo.apertureprops.block.SafetyWindowBlock;
import org.caldavo.apertureprops.block.SkyboxEditorBlock;
import org.caldavo.apertureprops.block.SlidingDoorBlock;
import org.caldavo.apertureprops.block.SolidAdvancedFrameBlock;
import org.caldavo.apertureprops.block.SpotLightBlock;
import org.caldavo.apertureprops.block.TileBlock;
import org.caldavo.apertureprops.block.TileSlabBlock;
import org.caldavo.apertureprops.block.TileStairsBlock;
import org.caldavo.apertureprops.block.TriggerBlock;
import org.caldavo.apertureprops.block.TrussBlock;
import org.caldavo.apertureprops.block.VerticalPlywoodSlabBlock;
import org.caldavo.apertureprops.block.VerticalPlywoodTilesSlabBlock;
import org.caldavo.apertureprops.block.WallBlock;
import org.caldavo.apertureprops.block.XorGateBlock;
import org.caldavo.apertureprops.item.PortalPlacementHelperItem;

public class ModBlocks {

	/**
	 * Every block field below is added to this register while the class initializes, so the queue
	 * is complete before register(IEventBus) hands it to the bus.
	 */
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "apertureprops");
	/**
	 * Receives one entry for each registerBlockWithItem call, under the same path as its block, so
	 * each item id equals its block id: the "carbonite" block gets a "carbonite" item.
	 */
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "apertureprops");
	
	
	/**
	 * The five blackplate tile variants each build their properties from
	 * BlockInit.BLACKPLATE.get(), a block from the imported net.portalmod package. That get() runs
	 * only inside the supplier, so the external block must be available when this register fills,
	 * not when this class loads.
	 */
	public static final RegistryObject<Block> BLACKPLATE_TILES = registerBlockWithItem(
					"blackplate_tiles",
					() -> new Block(AbstractBlock.Properties.func_200950_a(BlockInit.BLACKPLATE.get())));
	public static final RegistryObject<Block> ARBORED_BLACKPLATE_TILES = registerBlockWithItem(
					"arbored_blackplate_tiles",
					() -> new Block(AbstractBlock.Properties.func_200950_a(BlockInit.BLACKPLATE.get())));
	public static final RegistryObject<Block> ERODED_BLACKPLATE_TILES = registerBlockWithItem(
					"eroded_blackplate_tiles",
					() -> new Block(AbstractBlock.Properties.func_200950_a(BlockInit.BLACKPLATE.get())));
	public static final RegistryObject<Block> FRACTURED_BLACKPLATE_TILES = registerBlockWithItem(
					"fractured_blackplate_tiles",
					() -> new Block(AbstractBlock.Properties.func_200950_a(BlockInit.BLACKPLATE.get())));
	public static final RegistryObject<Block> VINTAGE_BLACKPLATE_TILES = registerBlockWithItem(
					"vintage_blackplate_tiles",
					() -> new Block(AbstractBlock.Properties.func_200950_a(BlockInit.BLACKPLATE.get())));
	
	
	/**
	 * The lunecast group follows the blackplate pattern but copies BlockInit.LUNECAST, and has
	 * four variants, with no vintage one.
	 */
	public static final RegistryObject<Block> LUNECAST_TILES = registerBlockWithItem(
					"lunecast_tiles",
					() -> new Block(AbstractBlock.Properties.func_200950_a(BlockInit.LUNECAST.get())));
	public static final RegistryObject<Block> ARBORED_LUNECAST_TILES = registerBlockWithItem(
					"arbored_lunecast_tiles",
					() -> new Block(AbstractBlock.Properties.func_200950_a(BlockInit.LUNECAST.get())));
	public static final RegistryObject<Block> ERODED_LUNECAST_TILES = registerBlockWithItem(
					"eroded_lunecast_tiles",
					() -> new Block(AbstractBlock.Properties.func_200950_a(BlockInit.LUNECAST.get())));
	public static final RegistryObject<Block> FRACTURED_LUNECAST_TILES = registerBlockWithItem(
					"fractured_lunecast_tiles",
					() -> new Block(AbstractBlock.Properties.func_200950_a(BlockInit.LUNECAST.get())));
	
	
	/**
	 * ASBESTOS is built from explicit settings rather than copied: Material.field_151573_f, the
	 * pair (3f, 5f), a sound type and func_235861_h_. RUSTY_ASBESTOS below reads ASBESTOS.get()
	 * inside its supplier, so ASBESTOS must stay declared above it to be queued, and therefore
	 * built, first.
	 */
	public static final RegistryObject<Block> ASBESTOS = registerBlockWithItem(
					"asbestos",
					() -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(3f, 5f)
									.func_200947_a(SoundType.field_235594_P_)
									.func_235861_h_()));
	public static final RegistryObject<Block> RUSTY_ASBESTOS = registerBlockWithItem(
					"rusty_asbestos",
					() -> new Block(AbstractBlock.Properties.func_200950_a(ASBESTOS.get())));

	/**
	 * The carbonite families (plain, polished and tiles) each register a full block, a StairsBlock
	 * and a SlabBlock, all copying properties from the vanilla block Blocks.field_150348_b.
	 * FRAMED_CARBONITE has no stairs or slab.
	 */
	public static final RegistryObject<Block> CARBONITE = registerBlockWithItem(
					"carbonite",
					() -> new Block(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	/**
	 * The first stairs argument is a method reference. Its receiver, Blocks.field_150348_b, is
	 * evaluated when the reference is created inside the supplier, while func_176223_P itself runs
	 * only when StairsBlock invokes it.
	 */
	public static final RegistryObject<Block> CARBONITE_STAIRS = registerBlockWithItem(
					"carbonite_stairs",
					() -> new StairsBlock(Blocks.field_150348_b::func_176223_P, AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	public static final RegistryObject<Block> CARBONITE_SLAB = registerBlockWithItem(
					"carbonite_slab",
					() -> new SlabBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	
	
	/**
	 * Polished carbonite repeats the same three-piece pattern with the same copied properties;
	 * only the registry names differ.
	 */
	public static final RegistryObject<Block> POLISHED_CARBONITE = registerBlockWithItem(
					"polished_carbonite",
					() -> new Block(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	public static final RegistryObject<Block> POLISHED_CARBONITE_STAIRS = registerBlockWithItem(
					"polished_carbonite_stairs",
					() -> new StairsBlock(Blocks.field_150348_b::func_176223_P, AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	public static final RegistryObject<Block> POLISHED_CARBONITE_SLAB = registerBlockWithItem(
					"polished_carbonite_slab",
					() -> new SlabBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));

	public static final RegistryObject<Block> FRAMED_CARBONITE = registerBlockWithItem(
					"framed_carbonite",
					() -> new Block(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	
	
	/**
	 * Carbonite tiles use vanilla Block, StairsBlock and SlabBlock, while LARGE_CARBONITE_TILES
	 * below switches to the mod's TileBlock.
	 */
	public static final RegistryObject<Block> CARBONITE_TILES = registerBlockWithItem(
					"carbonite_tiles",
					() -> new Block(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	public static final RegistryObject<Block> CARBONITE_TILES_STAIRS = registerBlockWithItem(
					"carbonite_tiles_stairs",
					() -> new StairsBlock(Blocks.field_150348_b::func_176223_P, AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	public static final RegistryObject<Block> CARBONITE_TILES_SLAB = registerBlockWithItem(
					"carbonite_tiles_slab",
					() -> new SlabBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));

	
	/**
	 * LARGE_CARBONITE_TILES uses TileBlock in place of a plain Block and keeps the same copied
	 * properties.
	 */
	public static final RegistryObject<Block> LARGE_CARBONITE_TILES = registerBlockWithItem(
					"large_carbonite_tiles",
					() -> new TileBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	
	
	/**
	 * The field is declared as RegistryObject<PanelBlock>, so the generic T of
	 * registerBlockWithItem is inferred as PanelBlock and get() returns that subtype without a
	 * cast; fields declared as RegistryObject<Block> infer T as Block. The other three plastic
	 * colours and all four plastic slabs copy this block's properties, so it must stay first in
	 * the group.
	 */
	public static final RegistryObject<PanelBlock> BRIGHT_PLASTIC_BLOCK = registerBlockWithItem(
					"bright_plastic",
					() -> new PanelBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e)
									.func_200948_a(2f, 3f)
									.func_200947_a(SoundType.field_185851_d)
									.func_235861_h_()));
	public static final RegistryObject<SlabBlock> BRIGHT_PLASTIC_SLAB = registerBlockWithItem(
					"bright_plastic_slab",
					() -> new SlabBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_PLASTIC_BLOCK.get())));
	
	
	/**
	 * Light, dark and black plastic copy BRIGHT_PLASTIC_BLOCK rather than each other, so a change
	 * to the bright block's settings reaches all eight plastic entries.
	 */
	public static final RegistryObject<PanelBlock> LIGHT_PLASTIC_BLOCK = registerBlockWithItem(
					"light_plastic",
					() -> new PanelBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_PLASTIC_BLOCK.get())));
	public static final RegistryObject<SlabBlock> LIGHT_PLASTIC_SLAB = registerBlockWithItem(
					"light_plastic_slab",
					() -> new SlabBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_PLASTIC_BLOCK.get())));
	
	
	public static final RegistryObject<PanelBlock> DARK_PLASTIC_BLOCK = registerBlockWithItem(
					"dark_plastic",
					() -> new PanelBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_PLASTIC_BLOCK.get())));
	public static final RegistryObject<SlabBlock> DARK_PLASTIC_SLAB = registerBlockWithItem(
					"dark_plastic_slab",
					() -> new SlabBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_PLASTIC_BLOCK.get())));
	
	
	public static final RegistryObject<PanelBlock> BLACK_PLASTIC_BLOCK = registerBlockWithItem(
					"black_plastic",
					() -> new PanelBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_PLASTIC_BLOCK.get())));
	public static final RegistryObject<SlabBlock> BLACK_PLASTIC_SLAB = registerBlockWithItem(
					"black_plastic_slab",
					() -> new SlabBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_PLASTIC_BLOCK.get())));
	
	
	/**
	 * SUPPORT_BEAM sets the beam properties once. The warm, cold and light beams copy them through
	 * SUPPORT_BEAM.get(), which is why this field is declared before them.
	 */
	public static final RegistryObject<Block> SUPPORT_BEAM = registerBlockWithItem(
					"support_beam",
					() -> new BeamBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(6f, 9f)
									.func_200947_a(SoundType.field_185852_e)
									.func_235861_h_()));
	public static final RegistryObject<Block> WARM_SUPPORT_BEAM = registerBlockWithItem(
					"warm_support_beam",
					() -> new BeamBlock(AbstractBlock.Properties.func_200950_a(SUPPORT_BEAM.get())));
	public static final RegistryObject<Block> COLD_SUPPORT_BEAM = registerBlockWithItem(
					"cold_support_beam",
					() -> new BeamBlock(AbstractBlock.Properties.func_200950_a(SUPPORT_BEAM.get())));
	public static final RegistryObject<Block> LIGHT_SUPPORT_BEAM = registerBlockWithItem(
					"light_support_beam",
					() -> new BeamBlock(AbstractBlock.Properties.func_200950_a(SUPPORT_BEAM.get())));
			
	
	/**
	 * Both trusses copy Blocks.field_235397_ng_ and add func_226896_b_; they differ only in class,
	 * TrussBlock versus RustyTrussBlock.
	 */
	public static final RegistryObject<Block> TRUSS = registerBlockWithItem(
					"truss",
					() -> new TrussBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_235397_ng_)
									.func_226896_b_()));
	public static final RegistryObject<Block> RUSTY_TRUSS = registerBlockWithItem(
					"rusty_truss",
					() -> new RustyTrussBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_235397_ng_)
									.func_226896_b_()));
	
	
	/**
	 * Concrete tiles mirror the carbonite tile set: block, stairs and slab copy
	 * Blocks.field_150348_b, and the large variant is a TileBlock.
	 */
	public static final RegistryObject<Block> CONCRETE_TILES = registerBlockWithItem(
					"concrete_tiles",
					() -> new Block(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	public static final RegistryObject<Block> CONCRETE_TILES_STAIRS = registerBlockWithItem(
					"concrete_tiles_stairs",
					() -> new StairsBlock(Blocks.field_150348_b::func_176223_P, AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	public static final RegistryObject<Block> CONCRETE_TILES_SLAB = registerBlockWithItem(
					"concrete_tiles_slab",
					() -> new SlabBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	public static final RegistryObject<Block> LARGE_CONCRETE_TILES = registerBlockWithItem(
					"large_concrete_tiles",
					() -> new TileBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	
	
	/**
	 * Bright tiles use the mod's TileBlock, TileStairsBlock and TileSlabBlock for every piece. The
	 * concrete set above uses vanilla StairsBlock and SlabBlock instead.
	 */
	public static final RegistryObject<Block> BRIGHT_TILES = registerBlockWithItem(
					"bright_tiles",
					() -> new TileBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	public static final RegistryObject<Block> BRIGHT_TILES_STAIRS = registerBlockWithItem(
					"bright_tiles_stairs",
					() -> new TileStairsBlock(Blocks.field_150348_b::func_176223_P, AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	public static final RegistryObject<Block> BRIGHT_TILES_SLAB = registerBlockWithItem(
					"bright_tiles_slab",
					() -> new TileSlabBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	public static final RegistryObject<Block> LARGE_BRIGHT_TILES = registerBlockWithItem(
					"large_bright_tiles",
					() -> new TileBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	
	
	/**
	 * STEEL_BLOCK is the property source for every steel and rusty steel entry down to
	 * RUSTY_SMALL_STEEL_PLATE. Those suppliers call STEEL_BLOCK.get(), so this field must precede
	 * them.
	 */
	public static final RegistryObject<Block> STEEL_BLOCK = registerBlockWithItem(
					"steel_block",
					() -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(5f, 6f)
									.func_200947_a(SoundType.field_235594_P_)
									.func_235861_h_()));
	/**
	 * STEEL_TILES and STEEL_THREAD copy STEEL_BLOCK unchanged, so they share its material, pair
	 * (5f, 6f), sound and func_235861_h_.
	 */
	public static final RegistryObject<Block> STEEL_TILES = registerBlockWithItem(
					"steel_tiles",
					() -> new Block(AbstractBlock.Properties.func_200950_a(STEEL_BLOCK.get())));
	/**
	 * These stairs copy their properties from STEEL_BLOCK, but their base state comes from
	 * Blocks.field_150348_b::func_176223_P, the same supplier the carbonite stairs use.
	 */
	public static final RegistryObject<Block> STEEL_TILES_STAIRS = registerBlockWithItem(
					"steel_tiles_stairs",
					() -> new StairsBlock(Blocks.field_150348_b::func_176223_P, AbstractBlock.Properties.func_200950_a(STEEL_BLOCK.get())));
	public static final RegistryObject<Block> STEEL_TILES_SLAB = registerBlockWithItem(
					"steel_tiles_slab",
					() -> new SlabBlock(AbstractBlock.Properties.func_200950_a(STEEL_BLOCK.get())));
	public static final RegistryObject<Block> STEEL_THREAD = registerBlockWithItem(
					"steel_thread",
					() -> new Block(AbstractBlock.Properties.func_200950_a(STEEL_BLOCK.get())));
	
	/**
	 * The steel plates reuse PlatformBlock from the imported net.portalmod package, with
	 * properties copied from STEEL_BLOCK.
	 */
	public static final RegistryObject<Block> STEEL_PLATE = registerBlockWithItem(
					"steel_plate",
					() -> new PlatformBlock(AbstractBlock.Properties.func_200950_a(STEEL_BLOCK.get())));
	public static final RegistryObject<Block> SMALL_STEEL_PLATE = registerBlockWithItem(
					"small_steel_plate",
					() -> new PlatformBlock(AbstractBlock.Properties.func_200950_a(STEEL_BLOCK.get())));
	
	
	/**
	 * The rusty steel variants also copy STEEL_BLOCK; there is no separate rusty block that serves
	 * as a property source.
	 */
	public static final RegistryObject<Block> RUSTY_STEEL_BLOCK = registerBlockWithItem(
					"rusty_steel_block",
					() -> new Block(AbstractBlock.Properties.func_200950_a(STEEL_BLOCK.get())));
	public static final RegistryObject<Block> RUSTY_STEEL_TILES = registerBlockWithItem(
					"rusty_steel_tiles",
					() -> new Block(AbstractBlock.Properties.func_200950_a(STEEL_BLOCK.get())));
	public static final RegistryObject<Block> RUSTY_STEEL_TILES_STAIRS = registerBlockWithItem(
					"rusty_steel_tiles_stairs",
					() -> new StairsBlock(Blocks.field_150348_b::func_176223_P, AbstractBlock.Properties.func_200950_a(STEEL_BLOCK.get())));
	public static final RegistryObject<Block> RUSTY_STEEL_TILES_SLAB = registerBlockWithItem(
					"rusty_steel_tiles_slab",
					() -> new SlabBlock(AbstractBlock.Properties.func_200950_a(STEEL_BLOCK.get())));
	public static final RegistryObject<Block> RUSTY_STEEL_THREAD = registerBlockWithItem(
					"rusty_steel_thread",
					() -> new Block(AbstractBlock.Properties.func_200950_a(STEEL_BLOCK.get())));
	
	public static final RegistryObject<Block> RUSTY_STEEL_PLATE = registerBlockWithItem(
					"rusty_steel_plate",
					() -> new PlatformBlock(AbstractBlock.Properties.func_200950_a(STEEL_BLOCK.get())));
	public static final RegistryObject<Block> RUSTY_SMALL_STEEL_PLATE = registerBlockWithItem(
					"rusty_small_steel_plate",
					() -> new PlatformBlock(AbstractBlock.Properties.func_200950_a(STEEL_BLOCK.get())));
	
	
	/**
	 * Insulation comes in pairs: an InsulationBlock and a PlatformBlock panel. BRIGHT_INSULATION
	 * and BRIGHT_INSULATION_PANEL set explicit properties, and every other colour and rusty
	 * variant copies one of the two, so both must be declared before the rest of the group.
	 */
	public static final RegistryObject<Block> BRIGHT_INSULATION = registerBlockWithItem(
					"bright_insulation",
					() -> new InsulationBlock(AbstractBlock.Properties.func_200945_a(Material.field_151575_d)
									.func_200948_a(0.3f, 1.1f)
									.func_200947_a(SoundType.field_235602_z_)
									.func_226896_b_()));
	/**
	 * The panel uses settings different from its insulation block: Material.field_151573_f with
	 * (4.5f, 6f), where the block uses Material.field_151575_d with (0.3f, 1.1f).
	 */
	public static final RegistryObject<Block> BRIGHT_INSULATION_PANEL = registerBlockWithItem(
					"bright_insulation_panel",
					() -> new PlatformBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(4.5f, 6f)
									.func_200947_a(SoundType.field_185852_e)
									.func_235861_h_()));
	
	
	/**
	 * Rusty and coloured insulation all copy the bright pair. RUSTY_DARK_INSULATION_PANEL, for
	 * example, reads BRIGHT_INSULATION_PANEL.get(), not DARK_INSULATION_PANEL.
	 */
	public static final RegistryObject<Block> RUSTY_BRIGHT_INSULATION = registerBlockWithItem(
					"rusty_bright_insulation",
					() -> new InsulationBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION.get())));
	public static final RegistryObject<Block> RUSTY_BRIGHT_INSULATION_PANEL = registerBlockWithItem(
					"rusty_bright_insulation_panel",
					() -> new PlatformBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION_PANEL.get())));
	
	
	public static final RegistryObject<Block> LIGHT_INSULATION = registerBlockWithItem(
					"light_insulation",
					() -> new InsulationBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION.get())));
	public static final RegistryObject<Block> LIGHT_INSULATION_PANEL = registerBlockWithItem(
					"light_insulation_panel",
					() -> new PlatformBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION_PANEL.get())));
	
	public static final RegistryObject<Block> RUSTY_LIGHT_INSULATION = registerBlockWithItem(
					"rusty_light_insulation",
					() -> new InsulationBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION.get())));
	public static final RegistryObject<Block> RUSTY_LIGHT_INSULATION_PANEL = registerBlockWithItem(
					"rusty_light_insulation_panel",
					() -> new PlatformBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION_PANEL.get())));	
	
	
	public static final RegistryObject<Block> DARK_INSULATION = registerBlockWithItem(
					"dark_insulation",
					() -> new InsulationBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION.get())));
	public static final RegistryObject<Block> DARK_INSULATION_PANEL = registerBlockWithItem(
					"dark_insulation_panel",
					() -> new PlatformBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION_PANEL.get())));
	
	
	public static final RegistryObject<Block> RUSTY_DARK_INSULATION = registerBlockWithItem(
					"rusty_dark_insulation",
					() -> new InsulationBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION.get())));
	public static final RegistryObject<Block> RUSTY_DARK_INSULATION_PANEL = registerBlockWithItem(
					"rusty_dark_insulation_panel",
					() -> new PlatformBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION_PANEL.get())));
	
	
	public static final RegistryObject<Block> BLACK_INSULATION = registerBlockWithItem(
					"black_insulation",
					() -> new InsulationBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION.get())));
	public static final RegistryObject<Block> BLACK_INSULATION_PANEL = registerBlockWithItem(
					"black_insulation_panel",
					() -> new PlatformBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION_PANEL.get())));
	
	
	public static final RegistryObject<Block> RUSTY_BLACK_INSULATION = registerBlockWithItem(
					"rusty_black_insulation",
					() -> new InsulationBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION.get())));
	public static final RegistryObject<Block> RUSTY_BLACK_INSULATION_PANEL = registerBlockWithItem(
					"rusty_black_insulation_panel",
					() -> new PlatformBlock(AbstractBlock.Properties.func_200950_a(BRIGHT_INSULATION_PANEL.get())));
	
	
	/**
	 * Both wall entries are the mod's WallBlock with properties copied from Blocks.field_150348_b;
	 * they differ only by registry name.
	 */
	public static final RegistryObject<Block> CONCRETE_WALL = registerBlockWithItem(
					"concrete_wall",
					() -> new WallBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	
	
	public static final RegistryObject<Block> LUNE_WALL = registerBlockWithItem(
					"lune_wall",
					() -> new WallBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150348_b)));
	
	
	/**
	 * Each of the five flip panels repeats the full property chain rather than copying FLIP_PANEL.
	 * None of them depends on the others' declaration order, and each can be edited on its own.
	 */
	public static final RegistryObject<Block> FLIP_PANEL = registerBlockWithItem(
					"flip_panel",
					() -> new FlipPanelBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(4f, 6f)
									.func_200947_a(SoundType.field_185852_e)
									.func_235861_h_()
									.func_226896_b_()));
	public static final RegistryObject<Block> ARBORED_FLIP_PANEL = registerBlockWithItem(
					"arbored_flip_panel",
					() -> new FlipPanelBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(4f, 6f)
									.func_200947_a(SoundType.field_185852_e)
									.func_235861_h_()
									.func_226896_b_()));
	public static final RegistryObject<Block> ERODED_FLIP_PANEL = registerBlockWithItem(
					"eroded_flip_panel",
					() -> new FlipPanelBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(4f, 6f)
									.func_200947_a(SoundType.field_185852_e)
									.func_235861_h_()
									.func_226896_b_()));
	public static final RegistryObject<Block> FRACTURED_FLIP_PANEL = registerBlockWithItem(
					"fractured_flip_panel",
					() -> new FlipPanelBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(4f, 6f)
									.func_200947_a(SoundType.field_185852_e)
									.func_235861_h_()
									.func_226896_b_()));
	public static final RegistryObject<Block> VINTAGE_FLIP_PANEL = registerBlockWithItem(
					"vintage_flip_panel",
					() -> new FlipPanelBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(4f, 6f)
									.func_200947_a(SoundType.field_185852_e)
									.func_235861_h_()
									.func_226896_b_()));
	
	
	/**
	 * func_235838_a_ receives a function of the block state that returns 15 when
	 * NeonLightBlock.ACTIVE is true and 0 when it is false, so the value follows that property as
	 * the state changes.
	 */
	public static final RegistryObject<Block> NEON = registerBlockWithItem(
					"neon",
					() -> new NeonLightBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(0.3f, 1.2f)
									.func_200947_a(SoundType.field_185852_e)
									.func_235861_h_()
									.func_226896_b_()
									.func_235838_a_(state -> state.func_177229_b(NeonLightBlock.ACTIVE) ? 15 : 0)));	
	
	
	/**
	 * HEAVY_DUTY_DOOR copies Blocks.field_150339_S. The catwalks, railings, heavy rail and
	 * advanced frames below copy the same block and add func_226896_b_.
	 */
	public static final RegistryObject<Block> HEAVY_DUTY_DOOR = registerBlockWithItem(
					"heavy_duty_door",
					() -> new HeavyDutyDoorBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150339_S)));
	
	
	/**
	 * Both sliding doors use SlidingDoorBlock with properties from Blocks.field_150454_av; the
	 * windowed one differs here only by registry name.
	 */
	public static final RegistryObject<Block> SLIDING_DOOR = registerBlockWithItem(
					"sliding_door",
					() -> new SlidingDoorBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150454_av)));
	public static final RegistryObject<Block> WINDOWED_SLIDING_DOOR = registerBlockWithItem(
					"windowed_sliding_door",
					() -> new SlidingDoorBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150454_av)));
	
	
	/**
	 * CABLE_BOX starts a chain: MOUNTED_LEVER copies it, and HANGING_LIGHT and SPOTLIGHT copy
	 * MOUNTED_LEVER. These four must stay in this order so that each get() finds a block that is
	 * already built.
	 */
	public static final RegistryObject<Block> CABLE_BOX = registerBlockWithItem(
					"cable_box",
					() -> new CableBoxBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(0.2f, 0f)
									.func_200947_a(SoundType.field_185852_e)));
	
	
	/**
	 * Because this copies CABLE_BOX and adds func_226896_b_, the two lights below inherit that
	 * extra setting as well.
	 */
	public static final RegistryObject<Block> MOUNTED_LEVER = registerBlockWithItem(
					"mounted_lever",
					() -> new MountedLeverBlock(AbstractBlock.Properties.func_200950_a(CABLE_BOX.get()).func_226896_b_()));
	
	
	/**
	 * HANGING_LIGHT and SPOTLIGHT copy MOUNTED_LEVER, so they indirectly take CABLE_BOX's
	 * material, pair (0.2f, 0f) and sound, plus func_226896_b_.
	 */
	public static final RegistryObject<Block> HANGING_LIGHT = registerBlockWithItem(
					"hanging_light",
					() -> new HangingLightBlock(AbstractBlock.Properties.func_200950_a(MOUNTED_LEVER.get())));
	
	
	public static final RegistryObject<Block> SPOTLIGHT = registerBlockWithItem(
					"spotlight",
					() -> new SpotLightBlock(AbstractBlock.Properties.func_200950_a(MOUNTED_LEVER.get())));
	
	
	/**
	 * The three windows share one class and identical properties copied from Blocks.field_150359_w
	 * with func_226896_b_; only their registry names tell them apart here.
	 */
	public static final RegistryObject<Block> SAFETY_WINDOW = registerBlockWithItem(
					"safety_window",
					() -> new SafetyWindowBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150359_w).func_226896_b_()));
	public static final RegistryObject<Block> DECAYED_SAFETY_WINDOW = registerBlockWithItem(
					"decayed_safety_window",
					() -> new SafetyWindowBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150359_w).func_226896_b_()));
	public static final RegistryObject<Block> TESTING_WINDOW = registerBlockWithItem(
					"testing_window",
					() -> new SafetyWindowBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150359_w).func_226896_b_()));
	
	
	/**
	 * Plain and rusty catwalks are both CatWalkBlock with identical properties, as are the two
	 * railings below.
	 */
	public static final RegistryObject<Block> CATWALK = registerBlockWithItem(
					"catwalk",
					() -> new CatWalkBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150339_S).func_226896_b_()));
	public static final RegistryObject<Block> RUSTY_CATWALK = registerBlockWithItem(
					"rusty_catwalk",
					() -> new CatWalkBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150339_S).func_226896_b_()));
	
	
	public static final RegistryObject<Block> RAILING = registerBlockWithItem(
					"railing",
					() -> new RailingBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150339_S).func_226896_b_()));
	public static final RegistryObject<Block> RUSTY_RAILING = registerBlockWithItem(
					"rusty_railing",
					() -> new RailingBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150339_S).func_226896_b_()));
	
	
	public static final RegistryObject<Block> HEAVY_RAIL = registerBlockWithItem(
					"heavy_rail",
					() -> new HeavyRailBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150339_S).func_226896_b_()));
	
	
	public static final RegistryObject<Block> ADVANCED_FRAME = registerBlockWithItem(
					"advanced_frame",
					() -> new AdvancedFrameBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150339_S).func_226896_b_()));
	/**
	 * The barred and insulated frames use SolidAdvancedFrameBlock, while the plain ADVANCED_FRAME
	 * uses AdvancedFrameBlock; all three have the same copied properties.
	 */
	public static final RegistryObject<Block> BARRED_ADVANCED_FRAME = registerBlockWithItem(
					"barred_advanced_frame",
					() -> new SolidAdvancedFrameBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150339_S).func_226896_b_()));
	public static final RegistryObject<Block> INSULATED_ADVANCED_FRAME = registerBlockWithItem(
					"insulated_advanced_frame",
					() -> new SolidAdvancedFrameBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150339_S).func_226896_b_()));
	
	
	public static final RegistryObject<Block> ELEVATOR = registerBlockWithItem(
					"elevator",
					() -> new ElevatorBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(5f, 6f)
									.func_235861_h_()
									.func_200947_a(SoundType.field_185852_e)
									.func_226896_b_()));
	
	
	/**
	 * ELEVATOR_SCREEN copies nothing. It repeats ELEVATOR's chain with the pair (3f, 6f) in place
	 * of (5f, 6f).
	 */
	public static final RegistryObject<Block> ELEVATOR_SCREEN = registerBlockWithItem(
					"elevator_screen",
					() -> new ElevatorScreenBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(3f, 6f)
									.func_235861_h_()
									.func_200947_a(SoundType.field_185852_e)
									.func_226896_b_()));
	
	
	/**
	 * ELEVATOR_SHAFT uses the pair (-1f, 3_600_000f) together with func_222380_e, the same
	 * combination given to BOTTOMLESS_HOLE_AIR. Unlike the other elevator blocks, it omits
	 * func_235861_h_.
	 */
	public static final RegistryObject<Block> ELEVATOR_SHAFT = registerBlockWithItem(
					"elevator_shaft",
					() -> new ElevatorShaftBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(-1f, 3_600_000f)
									.func_200947_a(SoundType.field_185852_e)
									.func_226896_b_()
									.func_222380_e()));
	
	
	/**
	 * ELEVATOR_CALL has the same pair as the screen, (3f, 6f), but does not add func_226896_b_.
	 */
	public static final RegistryObject<Block> ELEVATOR_CALL = registerBlockWithItem(
					"elevator_call",
					() -> new ElevatorCallBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(3f, 6f)
									.func_200947_a(SoundType.field_185852_e)
									.func_235861_h_()));
	
	
	/**
	 * CRUSHER and PORTAL_GUN_STAND share Material.field_151573_f, SoundType.field_235594_P_ (also
	 * used by ASBESTOS and STEEL_BLOCK), func_235861_h_ and func_226896_b_. They differ in the
	 * numeric pair: (5f, 8f) versus (3f, 6f).
	 */
	public static final RegistryObject<Block> CRUSHER = registerBlockWithItem(
					"crusher",
					() -> new CrusherBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(5f, 8f)
									.func_200947_a(SoundType.field_235594_P_)
									.func_235861_h_()
									.func_226896_b_()));
	
	
	public static final RegistryObject<Block> PORTAL_GUN_STAND = registerBlockWithItem(
					"portal_gun_stand",
					() -> new PortalGunStandBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200948_a(3f, 6f)
									.func_200947_a(SoundType.field_235594_P_)
									.func_235861_h_()
									.func_226896_b_()));
	
	
	/**
	 * The three laser blocks set a single value through func_200943_b(3.5f) rather than a pair,
	 * and none of them sets a sound type.
	 */
	public static final RegistryObject<Block> LASER_EMITTER = registerBlockWithItem(
					"laser_emitter",
					() -> new LaserEmitterBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200943_b(3.5f)
									.func_235861_h_()));

	public static final RegistryObject<Block> LASER_CATCHER = registerBlockWithItem(
					"laser_catcher",
					() -> new LaserCatcherBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200943_b(3.5f)
									.func_235861_h_()));

	
	public static final RegistryObject<Block> LASER_RELAY = registerBlockWithItem(
					"laser_relay",
					() -> new LaserRelayBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200943_b(3.5f)
									.func_235861_h_()));
	
	
	/**
	 * This call has three arguments, the last a constructor reference. ItemGroup is not a
	 * functional interface, so Java resolves the call to the BiFunction overload: the item is
	 * built by PortalPlacementHelperItem::new and goes to the default APERTURE_PROPS tab.
	 */
	public static final RegistryObject<Block> PORTAL_PLACEMENT_HELPER = registerBlockWithItem(
					"portal_placement_helper",
					() -> new PortalPlacementHelperBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200943_b(0.8f)
									.func_200947_a(SoundType.field_185852_e)
									.func_226896_b_()
									.func_200942_a()),
					PortalPlacementHelperItem::new);
	
	
	/**
	 * PLYWOOD sets the wood properties that the tiles, the stairs and the tile slab copy.
	 * PLYWOOD_SLAB and the two vertical slabs repeat the material, pair and sound themselves, so
	 * they do not depend on PLYWOOD.
	 */
	public static final RegistryObject<Block> PLYWOOD = registerBlockWithItem(
					"plywood",
					() -> new PlywoodPanelBlock(AbstractBlock.Properties.func_200945_a(Material.field_151575_d)
									.func_200948_a(0.5f, 0.5f)
									.func_200947_a(SoundType.field_185848_a)
									.func_226896_b_()));
	/**
	 * PLYWOOD_TILES copies PLYWOOD unchanged, so it needs PLYWOOD declared above it.
	 */
	public static final RegistryObject<Block> PLYWOOD_TILES = registerBlockWithItem(
					"plywood_tiles",
					() -> new PlywoodTilesBlock(AbstractBlock.Properties.func_200950_a(PLYWOOD.get())));
	/**
	 * The base-state supplier here is a lambda, not a method reference, so PLYWOOD.get() is
	 * deferred until PlywoodStairsBlock invokes it rather than running when the stairs object is
	 * constructed.
	 */
	public static final RegistryObject<Block> PLYWOOD_STAIRS = registerBlockWithItem(
					"plywood_stairs",
					() -> new PlywoodStairsBlock(() -> PLYWOOD.get().func_176223_P(),
									AbstractBlock.Properties.func_200950_a(PLYWOOD.get())));
	/**
	 * This slab and the two vertical slabs pass a tab explicitly, so they go to
	 * APERTURE_FUNCTIONAL_BLOCKS instead of the default APERTURE_PROPS. The plain slab also omits
	 * func_226896_b_, which both vertical slabs set.
	 */
	public static final RegistryObject<Block> PLYWOOD_SLAB = registerBlockWithItem(
					"plywood_slab",
					() -> new PlywoodSlabBlock(AbstractBlock.Properties.func_200945_a(Material.field_151575_d)
									.func_200948_a(0.5f, 0.5f)
									.func_200947_a(SoundType.field_185848_a)),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	public static final RegistryObject<Block> VERTICAL_PLYWOOD_SLAB = registerBlockWithItem(
					"vertical_plywood_slab",
					() -> new VerticalPlywoodSlabBlock(AbstractBlock.Properties.func_200945_a(Material.field_151575_d)
									.func_200948_a(0.5f, 0.5f)
									.func_200947_a(SoundType.field_185848_a)
									.func_226896_b_()),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	/**
	 * The tile stairs take their base state from PLYWOOD_TILES but copy their properties from
	 * PLYWOOD, so both of those fields must be declared earlier.
	 */
	public static final RegistryObject<Block> PLYWOOD_TILES_STAIRS = registerBlockWithItem(
					"plywood_tiles_stairs",
					() -> new PlywoodTilesStairsBlock(() -> PLYWOOD_TILES.get().func_176223_P(),
									AbstractBlock.Properties.func_200950_a(PLYWOOD.get())));
	/**
	 * PLYWOOD_TILES_SLAB copies PLYWOOD, not PLYWOOD_TILES, and keeps the default tab, unlike the
	 * plain and vertical plywood slabs.
	 */
	public static final RegistryObject<Block> PLYWOOD_TILES_SLAB = registerBlockWithItem(
					"plywood_tiles_slab",
					() -> new PlywoodTilesSlabBlock(AbstractBlock.Properties.func_200950_a(PLYWOOD.get())));
	/**
	 * The vertical tile slab repeats the explicit wood settings instead of copying them, matching
	 * VERTICAL_PLYWOOD_SLAB.
	 */
	public static final RegistryObject<Block> VERTICAL_PLYWOOD_TILES_SLAB = registerBlockWithItem(
					"vertical_plywood_tiles_slab",
					() -> new VerticalPlywoodTilesSlabBlock(AbstractBlock.Properties.func_200945_a(Material.field_151575_d)
									.func_200948_a(0.5f, 0.5f)
									.func_200947_a(SoundType.field_185848_a)
									.func_226896_b_()),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	
	
	
	
	/**
	 * Each plain gate copies Blocks.field_190976_dk and overrides func_235828_a_ with a predicate
	 * that returns false for every state, reader and position. All four gates go to the functional
	 * tab.
	 */
	public static final RegistryObject<Block> AND_GATE = registerBlockWithItem(
					"and_gate",
					() -> new AndGateBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_190976_dk)
										   .func_235828_a_((state, reader, pos) -> false)),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	public static final RegistryObject<Block> OR_GATE = registerBlockWithItem(
					"or_gate",
					() -> new OrGateBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_190976_dk)
										   .func_235828_a_((state, reader, pos) -> false)),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	public static final RegistryObject<Block> NOT_GATE = registerBlockWithItem(
					"not_gate",
					() -> new NotGateBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_190976_dk)
										   .func_235828_a_((state, reader, pos) -> false)),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	public static final RegistryObject<Block> XOR_GATE = registerBlockWithItem(
					"xor_gate",
					() -> new XorGateBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_190976_dk)
										   .func_235828_a_((state, reader, pos) -> false)),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	
	/**
	 * The antline gates copy BlockInit.ANTLINE_INDICATOR from the imported net.portalmod package,
	 * so that block must be available when these suppliers run. They get the same always-false
	 * func_235828_a_ predicate and the same functional tab as the plain gates.
	 */
	public static final RegistryObject<Block> ANTLINE_AND_GATE = registerBlockWithItem(
			"antline_and_gate",
			() -> new AntlineAndGateBlock(AbstractBlock.Properties.func_200950_a(BlockInit.ANTLINE_INDICATOR.get())
										  .func_235828_a_((state, reader, pos) -> false)),
			ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	public static final RegistryObject<Block> ANTLINE_OR_GATE = registerBlockWithItem(
			"antline_or_gate",
			() -> new AntlineOrGateBlock(AbstractBlock.Properties.func_200950_a(BlockInit.ANTLINE_INDICATOR.get())
										 .func_235828_a_((state, reader, pos) -> false)),
			ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	public static final RegistryObject<Block> ANTLINE_NOT_GATE = registerBlockWithItem(
			"antline_not_gate",
			() -> new AntlineNotGateBlock(AbstractBlock.Properties.func_200950_a(BlockInit.ANTLINE_INDICATOR.get())
										  .func_235828_a_((state, reader, pos) -> false)),
			ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	public static final RegistryObject<Block> ANTLINE_XOR_GATE = registerBlockWithItem(
			"antline_xor_gate",
			() -> new AntlineXorGateBlock(AbstractBlock.Properties.func_200950_a(BlockInit.ANTLINE_INDICATOR.get())
										  .func_235828_a_((state, reader, pos) -> false)),
			ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	
	/**
	 * All five clip brushes copy Blocks.field_180401_cv and go to the functional tab.
	 */
	public static final RegistryObject<Block> CLIP_BRUSH_ALL = registerBlockWithItem(
					"clip_brush_all",
					() -> new ClipBrushAllBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_180401_cv)
									.func_226896_b_()),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	public static final RegistryObject<Block> CLIP_BRUSH_FIZZLE = registerBlockWithItem(
					"clip_brush_fizzle",
					() -> new ClipBrushFizzleBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_180401_cv)
									.func_226896_b_()),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	public static final RegistryObject<Block> CLIP_BRUSH_PROP = registerBlockWithItem(
					"clip_brush_prop",
					() -> new ClipBrushPropBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_180401_cv)
									.func_226896_b_()),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	public static final RegistryObject<Block> CLIP_BRUSH_PLAYER = registerBlockWithItem(
					"clip_brush_player",
					() -> new ClipBrushPlayerBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_180401_cv)
									.func_226896_b_()),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	/**
	 * CLIP_BRUSH_PORTAL is the only clip brush that copies its properties without adding
	 * func_226896_b_.
	 */
	public static final RegistryObject<Block> CLIP_BRUSH_PORTAL = registerBlockWithItem(
					"clip_brush_portal",
					() -> new ClipBrushPortalBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_180401_cv)),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	
	
	/**
	 * BOTTOMLESS_HOLE overrides both func_235842_b_ and func_235847_c_ with predicates that return
	 * false in every case.
	 */
	public static final RegistryObject<Block> BOTTOMLESS_HOLE = registerBlockWithItem(
					"bottomless_hole",
					() -> new BottomlessHoleBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e)
									.func_200948_a(1.5f, 6f)
									.func_235842_b_((state, reader, pos) -> false)
									.func_235847_c_((state, reader, pos) -> false)),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	
	
	/**
	 * Registered through registerBlock, so ITEMS gets no "bottomless_hole_air" entry and no tab
	 * lists it. It shares BOTTOMLESS_HOLE's material and false predicates but uses the (-1f,
	 * 3_600_000f) pair with func_222380_e.
	 */
	public static final RegistryObject<Block> BOTTOMLESS_HOLE_AIR = registerBlock(
					"bottomless_hole_air",
					() -> new BottomlessHoleAirBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e)
									.func_200948_a(-1f, 3_600_000f)
									.func_222380_e()
									.func_235842_b_((state, reader, pos) -> false)
									.func_235847_c_((state, reader, pos) -> false)));
	
	
	/**
	 * SKYBOX_EDITOR copies Blocks.field_150483_bI unchanged and is listed in the functional tab.
	 */
	public static final RegistryObject<Block> SKYBOX_EDITOR = registerBlockWithItem(
					"skybox_editor",
					() -> new SkyboxEditorBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150483_bI)),
					ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS);
	
	
	/**
	 * Both triggers share one TriggerBlock class and identical properties. The second constructor
	 * argument, TriggerMode.ONCE here and TOGGLE below, is what separates them, and both use the
	 * default APERTURE_PROPS tab.
	 */
	public static final RegistryObject<Block> ONCE_TRIGGER = registerBlockWithItem(
					"once_trigger",
					() -> new TriggerBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200943_b(2f)
									.func_226896_b_()
									.func_235828_a_((state, reader, pos) -> false),
									TriggerBlock.TriggerMode.ONCE));
	/**
	 * TOGGLE_TRIGGER mirrors ONCE_TRIGGER line for line except for TriggerMode.TOGGLE.
	 */
	public static final RegistryObject<Block> TOGGLE_TRIGGER = registerBlockWithItem(
					"toggle_trigger",
					() -> new TriggerBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
									.func_200943_b(2f)
									.func_226896_b_()
									.func_235828_a_((state, reader, pos) -> false),
									TriggerBlock.TriggerMode.TOGGLE));
	
	
	/**
	 * FORCE_BLOCK is the only entry sent to APERTURE_TOOLS. It uses Material.field_151592_s and
	 * func_200942_a; PORTAL_PLACEMENT_HELPER also sets func_200942_a.
	 */
	public static final RegistryObject<Block> FORCE_BLOCK = registerBlockWithItem(
					"force_block",
					() -> new ForceBlock(AbstractBlock.Properties.func_200945_a(Material.field_151592_s)
									.func_200943_b(0.5f)
									.func_200947_a(SoundType.field_185853_f)
									.func_226896_b_()
									.func_200942_a()
									.func_235828_a_((state, reader, pos) -> false)),
					ModCreativeTabs.APERTURE_TOOLS);
	
	
	/**
	 * This two-argument overload fills in APERTURE_PROPS, and the three-argument tab overload then
	 * fills in BlockItem::new. registerBlockWithItem("carbonite", s) therefore ends as the
	 * four-argument call with ("carbonite", s, BlockItem::new, APERTURE_PROPS).
	 */
	private static <T extends Block> RegistryObject<T> registerBlockWithItem(String name, Supplier<T> blockSupplier) {
		return registerBlockWithItem(name, blockSupplier, ModCreativeTabs.APERTURE_PROPS);
	}

	/**
	 * Used by entries that need a tab other than APERTURE_PROPS but a plain BlockItem.
	 * BlockItem::new fits BiFunction<T, Item.Properties, Item> because BlockItem has a (Block,
	 * Item.Properties) constructor and T extends Block.
	 */
	private static <T extends Block> RegistryObject<T> registerBlockWithItem(String name, Supplier<T> blockSupplier, ItemGroup tab) {
		return registerBlockWithItem(name, blockSupplier, BlockItem::new, tab);
	}
	
	/**
	 * Used for a custom item class with the default tab, as PORTAL_PLACEMENT_HELPER does.
	 */
	private static <T extends Block> RegistryObject<T> registerBlockWithItem(String name, Supplier<T> blockSupplier, BiFunction<T, Item.Properties, Item> itemFactory) {
		return registerBlockWithItem(name, blockSupplier, itemFactory, ModCreativeTabs.APERTURE_PROPS);
	}

	/**
	 * The block goes into BLOCKS first so that the item supplier can capture its RegistryObject.
	 * That supplier calls block.get() only when ITEMS is filled, so the block must already be
	 * built by then. A new Item.Properties is made for each item and given the tab through
	 * func_200916_a, and the block's RegistryObject, not the item's, is returned to the field.
	 */
	private static <T extends Block> RegistryObject<T> registerBlockWithItem(String name, Supplier<T> blockSupplier, BiFunction<T, Item.Properties, Item> itemFactory, ItemGroup tab) {
		RegistryObject<T> block = BLOCKS.register(name, blockSupplier);
		ITEMS.register(name, () -> itemFactory.apply(block.get(), new Item.Properties().func_200916_a(tab)));
		return block;
	}

	
	// Registers the block only, without a block item
	private static <T extends Block> RegistryObject<T> registerBlock(String name, Supplier<T> blockSupplier) {
		// Returns the RegistryObject directly; with no ITEMS entry, no item supplier ever calls
		// get() on this block.
		return BLOCKS.register(name, blockSupplier);
	}

	
	/**
	 * Calling this starts ModBlocks' static initialization if it has not run yet, so every field's
	 * entry is queued into BLOCKS and ITEMS before either register is attached. Both must be
	 * attached during mod setup, before the registry events fire, or the suppliers never run and
	 * the fields never receive a value.
	 */
	public static void register(IEventBus eventBus) {
		// BLOCKS is attached before ITEMS here, but Forge fires the block registry event before
		// the item one regardless of this line order. That event order is what lets each item
		// supplier call block.get() safely.
		BLOCKS.register(eventBus);
		ITEMS.register(eventBus);
	}
}
