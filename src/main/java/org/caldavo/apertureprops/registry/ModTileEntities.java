/*
 * Declares the mod's tile entity types through a Forge deferred register under the "apertureprops"
 * namespace, each binding a tile entity constructor to the blocks allowed to carry it. Every entry
 * is a supplier that runs only when the register fires on the mod event bus, so the block lookups
 * inside it happen after blocks exist. register must be called with that bus during mod setup;
 * until then the RegistryObject fields have nothing to resolve. Several blocks can share one type,
 * so their tile entities all use the same class.
 */
package org.caldavo.apertureprops.registry;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.caldavo.apertureprops.tile.BottomlessHoleAirTileEntity;
import org.caldavo.apertureprops.tile.CableTileEntity;
import org.caldavo.apertureprops.tile.CrusherTileEntity;
import org.caldavo.apertureprops.tile.DecalTileEntity;
import org.caldavo.apertureprops.tile.ElevatorScreenTileEntity;
import org.caldavo.apertureprops.tile.ElevatorTileEntity;
import org.caldavo.apertureprops.tile.FlipPanelTileEntity;
import org.caldavo.apertureprops.tile.ForceBlockTileEntity;
import org.caldavo.apertureprops.tile.HeavyDutyDoorTileEntity;
import org.caldavo.apertureprops.tile.LaserCatcherTileEntity;
import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;
import org.caldavo.apertureprops.tile.LaserRelayTileEntity;
import org.caldavo.apertureprops.tile.PortalGunStandTileEntity;
import org.caldavo.apertureprops.tile.PortalPlacementHelperTileEntity;
import org.caldavo.apertureprops.tile.SafetyWindowTileEntity;
import org.caldavo.apertureprops.tile.SkyboxEditorTileEntity;
import org.caldavo.apertureprops.tile.SlidingDoorTileEntity;

public class ModTileEntities {
	/**
	 * Register for the tile entity type registry; each register call below adds an entry whose
	 * full id joins the namespace to the given path, e.g. "apertureprops:crusher". Saved chunks
	 * record placed tile entities by that id, so renaming a path detaches tile entities already
	 * saved under the old one.
	 */
	public static final DeferredRegister<TileEntityType<?>> TILE_ENTITIES = DeferredRegister.create(ForgeRegistries.TILE_ENTITIES, "apertureprops");

	/**
	 * The builder receives the constructor reference and the array of valid blocks, then is
	 * finished with a null argument. ModBlocks.HEAVY_DUTY_DOOR.get() sits inside the lambda
	 * because calling it while this class initialises, before block registration, would fail.
	 */
	public static final RegistryObject<TileEntityType<HeavyDutyDoorTileEntity>> HEAVY_DUTY_DOOR =
			TILE_ENTITIES.register("heavy_duty_door", () -> TileEntityType.Builder.func_223042_a(HeavyDutyDoorTileEntity::new, new Block[] {ModBlocks.HEAVY_DUTY_DOOR.get()}).func_206865_a(null));
	/**
	 * One type covers both the plain and windowed sliding doors, so both create a
	 * SlidingDoorTileEntity.
	 */
	public static final RegistryObject<TileEntityType<SlidingDoorTileEntity>> SLIDING_DOOR =
			TILE_ENTITIES.register("sliding_door", () -> TileEntityType.Builder.func_223042_a(SlidingDoorTileEntity::new, new Block[] {ModBlocks.SLIDING_DOOR.get(), ModBlocks.WINDOWED_SLIDING_DOOR.get()}).func_206865_a(null));
	/**
	 * Despite the path "cable_box", this type is also attached to the mounted lever, hanging light
	 * and spotlight, so all four blocks create a CableTileEntity.
	 */
	public static final RegistryObject<TileEntityType<CableTileEntity>> CABLE_BOX =
			TILE_ENTITIES.register("cable_box", () -> TileEntityType.Builder.func_223042_a(CableTileEntity::new, new Block[] {ModBlocks.CABLE_BOX.get(), ModBlocks.MOUNTED_LEVER.get(), ModBlocks.HANGING_LIGHT.get(), ModBlocks.SPOTLIGHT.get()}).func_206865_a(null));
	/**
	 * The field is SAFETY_WINDOW_TILE but the registry path is "safety_window"; the three window
	 * variants share it.
	 */
	public static final RegistryObject<TileEntityType<SafetyWindowTileEntity>> SAFETY_WINDOW_TILE =
			TILE_ENTITIES.register("safety_window", () -> TileEntityType.Builder.func_223042_a(SafetyWindowTileEntity::new, new Block[] {ModBlocks.SAFETY_WINDOW.get(), ModBlocks.DECAYED_SAFETY_WINDOW.get(), ModBlocks.TESTING_WINDOW.get()}).func_206865_a(null));
	public static final RegistryObject<TileEntityType<ElevatorTileEntity>> ELEVATOR =
			TILE_ENTITIES.register("elevator", () -> TileEntityType.Builder.func_223042_a(ElevatorTileEntity::new, new Block[] {ModBlocks.ELEVATOR.get()}).func_206865_a(null));
	public static final RegistryObject<TileEntityType<ElevatorScreenTileEntity>> ELEVATOR_SCREEN =
			TILE_ENTITIES.register("elevator_screen", () -> TileEntityType.Builder.func_223042_a(ElevatorScreenTileEntity::new, new Block[] {ModBlocks.ELEVATOR_SCREEN.get()}).func_206865_a(null));
	public static final RegistryObject<TileEntityType<CrusherTileEntity>> CRUSHER =
			TILE_ENTITIES.register("crusher", () -> TileEntityType.Builder.func_223042_a(CrusherTileEntity::new, new Block[] {ModBlocks.CRUSHER.get()}).func_206865_a(null));
	public static final RegistryObject<TileEntityType<PortalGunStandTileEntity>> PORTAL_GUN_STAND =
			TILE_ENTITIES.register("portal_gun_stand", () -> TileEntityType.Builder.func_223042_a(PortalGunStandTileEntity::new, new Block[] {ModBlocks.PORTAL_GUN_STAND.get()}).func_206865_a(null));
	/**
	 * Five flip panel variants share FlipPanelTileEntity; a new variant block must be listed in
	 * this array to be among this type's valid blocks.
	 */
	public static final RegistryObject<TileEntityType<FlipPanelTileEntity>> FLIP_PANEL =
			TILE_ENTITIES.register("flip_panel", () -> TileEntityType.Builder.func_223042_a(FlipPanelTileEntity::new, new Block[] {ModBlocks.FLIP_PANEL.get(), ModBlocks.ARBORED_FLIP_PANEL.get(), ModBlocks.ERODED_FLIP_PANEL.get(), ModBlocks.FRACTURED_FLIP_PANEL.get(), ModBlocks.VINTAGE_FLIP_PANEL.get()}).func_206865_a(null));
	public static final RegistryObject<TileEntityType<LaserEmitterTileEntity>> LASER_EMITTER =
			TILE_ENTITIES.register("laser_emitter", () -> TileEntityType.Builder.func_223042_a(LaserEmitterTileEntity::new, new Block[] {ModBlocks.LASER_EMITTER.get()}).func_206865_a(null));
	public static final RegistryObject<TileEntityType<LaserCatcherTileEntity>> LASER_CATCHER =
			TILE_ENTITIES.register("laser_catcher", () -> TileEntityType.Builder.func_223042_a(LaserCatcherTileEntity::new, new Block[] {ModBlocks.LASER_CATCHER.get()}).func_206865_a(null));
	public static final RegistryObject<TileEntityType<LaserRelayTileEntity>> LASER_RELAY =
			TILE_ENTITIES.register("laser_relay", () -> TileEntityType.Builder.func_223042_a(LaserRelayTileEntity::new, new Block[] {ModBlocks.LASER_RELAY.get()}).func_206865_a(null));
	public static final RegistryObject<TileEntityType<PortalPlacementHelperTileEntity>> PORTAL_PLACEMENT_HELPER =
			TILE_ENTITIES.register("portal_placement_helper", () -> TileEntityType.Builder.func_223042_a(PortalPlacementHelperTileEntity::new, new Block[] {ModBlocks.PORTAL_PLACEMENT_HELPER.get()}).func_206865_a(null));
	/**
	 * Eight plywood and plywood-tile shapes, including stairs and slabs, share DecalTileEntity
	 * under the path "decal_tile_entity".
	 */
	public static final RegistryObject<TileEntityType<DecalTileEntity>> DECAL_TILE_ENTITY =
			TILE_ENTITIES.register("decal_tile_entity", () -> TileEntityType.Builder.func_223042_a(DecalTileEntity::new, new Block[] {ModBlocks.PLYWOOD.get(), ModBlocks.PLYWOOD_TILES.get(), ModBlocks.PLYWOOD_STAIRS.get(), ModBlocks.PLYWOOD_SLAB.get(), ModBlocks.VERTICAL_PLYWOOD_SLAB.get(), ModBlocks.PLYWOOD_TILES_STAIRS.get(), ModBlocks.PLYWOOD_TILES_SLAB.get(), ModBlocks.VERTICAL_PLYWOOD_TILES_SLAB.get()}).func_206865_a(null));
	public static final RegistryObject<TileEntityType<SkyboxEditorTileEntity>> SKYBOX_EDITOR =
			TILE_ENTITIES.register("skybox_editor", () -> TileEntityType.Builder.func_223042_a(SkyboxEditorTileEntity::new, new Block[] {ModBlocks.SKYBOX_EDITOR.get()}).func_206865_a(null));
	public static final RegistryObject<TileEntityType<BottomlessHoleAirTileEntity>> BOTTOMLESS_HOLE_AIR =
			TILE_ENTITIES.register("bottomless_hole_air", () -> TileEntityType.Builder.func_223042_a(BottomlessHoleAirTileEntity::new, new Block[] {ModBlocks.BOTTOMLESS_HOLE_AIR.get()}).func_206865_a(null));
	public static final RegistryObject<TileEntityType<ForceBlockTileEntity>> FORCE_BLOCK =
			TILE_ENTITIES.register("force_block", () -> TileEntityType.Builder.func_223042_a(ForceBlockTileEntity::new, new Block[] {ModBlocks.FORCE_BLOCK.get()}).func_206865_a(null));

	/**
	 * Hooks the deferred register onto the given bus so the entries above are built when the tile
	 * entity registry event runs there; without this call every field in this class stays
	 * unresolved.
	 */
	public static void register(IEventBus eventBus) {
		TILE_ENTITIES.register(eventBus);
	}
}
