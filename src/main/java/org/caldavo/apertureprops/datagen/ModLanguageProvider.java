/*
 * Builds the English (en_us) translation table for the apertureprops mod during Forge data
 * generation. The table covers display names for the mod's blocks, items and entity types, plus
 * text for tooltips, screens, chat messages, sound subtitles, creative tabs, death messages and
 * framed-block config options. Forge creates the provider with the running generator, calls
 * addTranslations once to collect every key and value through the inherited add overloads, then
 * writes the collected table as the mod's lang file. Registry-backed entries get their keys from
 * the registered object. Every other key is a literal string that must match what the game looks
 * up at runtime.
 */
package org.caldavo.apertureprops.datagen;

import net.minecraft.block.Block;
import net.minecraft.data.DataGenerator;
import net.minecraft.entity.EntityType;
import net.minecraft.item.Item;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.common.data.LanguageProvider;
import net.minecraftforge.fml.RegistryObject;

import org.caldavo.apertureprops.framed.FramedContent;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.registry.ModEntities;
import org.caldavo.apertureprops.registry.ModItems;
import org.caldavo.apertureprops.registry.ModSounds;

/**
 * Forge's LanguageProvider stores each pair in one shared table and throws on a key that is added
 * twice. So every key added here must be unique, even though many display values repeat on
 * purpose.
 */
public class ModLanguageProvider extends LanguageProvider {

    /**
     * Takes no settings of its own; all state lives in the parent's translation table, which
     * addTranslations fills.
     */
    public ModLanguageProvider(DataGenerator gen) {
        // The mod id only picks the output folder, so the result lands in
        // assets/apertureprops/lang/en_us.json. It does not prefix any literal key added below,
        // which is why those keys spell out their full names.
        super(gen, "apertureprops", "en_us");
    }

    /**
     * Runs once per data run. Every add writes into the same table, so grouping and order here
     * only help readers. A duplicate key, or a registry entry that cannot be resolved, throws and
     * stops the lang file from being written.
     */
    @Override
    protected void addTranslations() {

        /*
         *
         * BLOCKS
         *
         */

        // PORTALABLE BLOCKS

        add(ModBlocks.BLACKPLATE_TILES.get(), "Blackplate Tiles");
        // The Block overload derives the key from the block's description id,
        // block.<namespace>.<path>. A registry rename therefore moves the key automatically, and
        // only the display value needs attention here.
        add(ModBlocks.LUNECAST_TILES.get(), "Lunecast Tiles");
        add(ModBlocks.ARBORED_BLACKPLATE_TILES.get(), "Arbored Blackplate Tiles");
        add(ModBlocks.ARBORED_LUNECAST_TILES.get(), "Arbored Lunecast Tiles");
        add(ModBlocks.ERODED_LUNECAST_TILES.get(), "Eroded Lunecast Tiles");
        add(ModBlocks.ERODED_BLACKPLATE_TILES.get(), "Eroded Blackplate Tiles");
        add(ModBlocks.FRACTURED_LUNECAST_TILES.get(), "Fractured Lunecast Tiles");
        add(ModBlocks.FRACTURED_BLACKPLATE_TILES.get(), "Fractured Blackplate Tiles");
        add(ModBlocks.VINTAGE_BLACKPLATE_TILES.get(), "Vintage Blackplate Tiles");

        // NONPORTALABLES

        add(ModBlocks.ASBESTOS.get(), "Asbestos");
        // Don't also add the BlockItem of any block listed in this section. A block item takes its
        // name from its block's key, so a second entry would repeat that key and the duplicate
        // check would fail the run.
        add(ModBlocks.RUSTY_ASBESTOS.get(), "Rusty Asbestos");

        // CARBONITE
        
        add(ModBlocks.CARBONITE.get(), "Carbonite");
        // Stairs and slabs are separate registry entries, each with its own key. A variant left
        // out of this list shows its raw key in game instead of a name.
        add(ModBlocks.CARBONITE_STAIRS.get(), "Carbonite Stairs");
        add(ModBlocks.CARBONITE_SLAB.get(), "Carbonite Slab");
        add(ModBlocks.POLISHED_CARBONITE.get(), "Polished Carbonite");
        // Each .get() resolves the registered object. This only succeeds if the entry exists in
        // its registry by the time addTranslations runs.
        add(ModBlocks.POLISHED_CARBONITE_STAIRS.get(), "Polished Carbonite Stairs");
        add(ModBlocks.POLISHED_CARBONITE_SLAB.get(), "Polished Carbonite Slab");
        add(ModBlocks.FRAMED_CARBONITE.get(), "Framed Carbonite");
        add(ModBlocks.CARBONITE_TILES.get(), "Carbonite Tiles");
        add(ModBlocks.CARBONITE_TILES_STAIRS.get(), "Carbonite Tiles Stairs");
        add(ModBlocks.CARBONITE_TILES_SLAB.get(), "Carbonite Tiles Slab");
        add(ModBlocks.CONCRETE_TILES.get(), "Concrete Tiles");
        add(ModBlocks.CONCRETE_TILES_STAIRS.get(), "Concrete Tiles Stairs");
        add(ModBlocks.CONCRETE_TILES_SLAB.get(), "Concrete Tiles Slab");
        add(ModBlocks.LARGE_CONCRETE_TILES.get(), "Large Concrete Tiles");
        add(ModBlocks.BRIGHT_TILES.get(), "Bright Tiles");
        add(ModBlocks.BRIGHT_TILES_STAIRS.get(), "Bright Tiles Stairs");
        add(ModBlocks.BRIGHT_TILES_SLAB.get(), "Bright Tiles Slab");
        add(ModBlocks.LARGE_BRIGHT_TILES.get(), "Large Bright Tiles");
        add(ModBlocks.LARGE_CARBONITE_TILES.get(), "Large Carbonite Tiles");

        // METAL

        add(ModBlocks.STEEL_BLOCK.get(), "Block Of Steel");
        // Display values are free-form text, independent of the registry path. The steel block
        // reads "Block Of Steel" even though its field is STEEL_BLOCK.
        add(ModBlocks.STEEL_TILES.get(), "Steel Tiles");
        add(ModBlocks.STEEL_TILES_STAIRS.get(), "Steel Tiles Stairs");
        add(ModBlocks.STEEL_TILES_SLAB.get(), "Steel Tiles Slab");
        add(ModBlocks.STEEL_THREAD.get(), "Steel Thread");
        add(ModBlocks.STEEL_PLATE.get(), "Steel Plate");
        add(ModBlocks.SMALL_STEEL_PLATE.get(), "Small Steel Plate");
        add(ModBlocks.RUSTY_STEEL_BLOCK.get(), "Block Of Rusty Steel");
        add(ModBlocks.RUSTY_STEEL_TILES.get(), "Rusty Steel Tiles");
        add(ModBlocks.RUSTY_STEEL_TILES_STAIRS.get(), "Rusty Steel Tiles Stairs");
        add(ModBlocks.RUSTY_STEEL_TILES_SLAB.get(), "Rusty Steel Tiles Slab");
        add(ModBlocks.RUSTY_STEEL_THREAD.get(), "Rusty Steel Thread");
        add(ModBlocks.RUSTY_STEEL_PLATE.get(), "Rusty Steel Plate");
        add(ModBlocks.RUSTY_SMALL_STEEL_PLATE.get(), "Rusty Small Steel Plate");

        // PLASTICS

        add(ModBlocks.BLACK_PLASTIC_BLOCK.get(), "Black Plastic");
        // Full plastic blocks drop the word "Block" from their shown name, while their slab
        // partners keep "Slab". Only the value side is affected, never the key.
        add(ModBlocks.BLACK_PLASTIC_SLAB.get(), "Black Plastic Slab");
        add(ModBlocks.LIGHT_PLASTIC_BLOCK.get(), "Light Plastic");
        add(ModBlocks.LIGHT_PLASTIC_SLAB.get(), "Light Plastic Slab");
        add(ModBlocks.DARK_PLASTIC_BLOCK.get(), "Dark Plastic");
        add(ModBlocks.DARK_PLASTIC_SLAB.get(), "Dark Plastic Slab");
        add(ModBlocks.BRIGHT_PLASTIC_BLOCK.get(), "Bright Plastic");
        add(ModBlocks.BRIGHT_PLASTIC_SLAB.get(), "Bright Plastic Slab");

        // DETAIL

        add(ModBlocks.SUPPORT_BEAM.get(), "Support Beam");
        add(ModBlocks.WARM_SUPPORT_BEAM.get(), "Warm Support Beam");
        add(ModBlocks.COLD_SUPPORT_BEAM.get(), "Cold Support Beam");
        add(ModBlocks.LIGHT_SUPPORT_BEAM.get(), "Light Support Beam");
        add(ModBlocks.TRUSS.get(), "Truss");
        add(ModBlocks.RUSTY_TRUSS.get(), "Rusty Truss");
        add(ModBlocks.BRIGHT_INSULATION.get(), "Bright Insulation");
        add(ModBlocks.BRIGHT_INSULATION_PANEL.get(), "Bright Insulation Panel");
        add(ModBlocks.RUSTY_BRIGHT_INSULATION.get(), "Rusty Bright Insulation");
        add(ModBlocks.RUSTY_BRIGHT_INSULATION_PANEL.get(), "Rusty Bright Insulation Panel");
        add(ModBlocks.LIGHT_INSULATION.get(), "Light Insulation");
        add(ModBlocks.LIGHT_INSULATION_PANEL.get(), "Light Insulation Panel");
        add(ModBlocks.RUSTY_LIGHT_INSULATION.get(), "Rusty Light Insulation");
        add(ModBlocks.RUSTY_LIGHT_INSULATION_PANEL.get(), "Rusty Light Insulation Panel");
        add(ModBlocks.DARK_INSULATION.get(), "Dark Insulation");
        add(ModBlocks.DARK_INSULATION_PANEL.get(), "Dark Insulation Panel");
        add(ModBlocks.RUSTY_DARK_INSULATION.get(), "Rusty Dark Insulation");
        add(ModBlocks.RUSTY_DARK_INSULATION_PANEL.get(), "Rusty Dark Insulation Panel");
        add(ModBlocks.BLACK_INSULATION.get(), "Black Insulation");
        add(ModBlocks.BLACK_INSULATION_PANEL.get(), "Black Insulation Panel");
        add(ModBlocks.RUSTY_BLACK_INSULATION.get(), "Rusty Black Insulation");
        add(ModBlocks.RUSTY_BLACK_INSULATION_PANEL.get(), "Rusty Black Insulation Panel");
        add(ModBlocks.CONCRETE_WALL.get(), "Concrete Wall");
        // The plywood family has full, stairs, slab and vertical slab forms for both plain and
        // tiled textures. Each registry entry needs its own line.
        add(ModBlocks.PLYWOOD.get(), "Plywood");
        add(ModBlocks.PLYWOOD_TILES.get(), "Plywood Tiles");
        add(ModBlocks.PLYWOOD_STAIRS.get(), "Plywood Stairs");
        add(ModBlocks.PLYWOOD_SLAB.get(), "Plywood Slab");
        add(ModBlocks.VERTICAL_PLYWOOD_SLAB.get(), "Vertical Plywood Slab");
        add(ModBlocks.PLYWOOD_TILES_STAIRS.get(), "Plywood Tiles Stairs");
        add(ModBlocks.PLYWOOD_TILES_SLAB.get(), "Plywood Tiles Slab");
        add(ModBlocks.VERTICAL_PLYWOOD_TILES_SLAB.get(), "Vertical Plywood Tiles Slab");

        // FUNCTIONAL

        add(ModBlocks.LUNE_WALL.get(), "Lune Wall");
        // Flip panel variants follow the same naming pattern as the portalable tiles above, with
        // the surface style leading the name.
        add(ModBlocks.FLIP_PANEL.get(), "Flip Panel");
        add(ModBlocks.ARBORED_FLIP_PANEL.get(), "Arbored Flip Panel");
        add(ModBlocks.ERODED_FLIP_PANEL.get(), "Eroded Flip Panel");
        add(ModBlocks.FRACTURED_FLIP_PANEL.get(), "Fractured Flip Panel");
        add(ModBlocks.VINTAGE_FLIP_PANEL.get(), "Vintage Flip Panel");

        add(ModBlocks.NEON.get(), "Neon Light");
        add(ModBlocks.HANGING_LIGHT.get(), "Hanging Light");
        add(ModBlocks.SPOTLIGHT.get(), "Spotlight");

        add(ModBlocks.CABLE_BOX.get(), "Cable Box");
        add(ModBlocks.MOUNTED_LEVER.get(), "Mounted Lever");
        add(ModBlocks.SAFETY_WINDOW.get(), "Safety Window");
        add(ModBlocks.DECAYED_SAFETY_WINDOW.get(), "Decayed Safety Window");
        add(ModBlocks.TESTING_WINDOW.get(), "Testing Window");
        add(ModBlocks.HEAVY_DUTY_DOOR.get(), "Heavy Duty Door");
        add(ModBlocks.SLIDING_DOOR.get(), "Sliding Door");
        add(ModBlocks.WINDOWED_SLIDING_DOOR.get(), "Windowed Sliding Door");

        add(ModBlocks.CATWALK.get(), "Catwalk");
        add(ModBlocks.RUSTY_CATWALK.get(), "Rusty Catwalk");
        add(ModBlocks.RAILING.get(), "Railing");
        add(ModBlocks.RUSTY_RAILING.get(), "Rusty Railing");

        add(ModBlocks.HEAVY_RAIL.get(), "Heavy Rail");

        add(ModBlocks.ADVANCED_FRAME.get(), "Advanced Frame");
        add(ModBlocks.BARRED_ADVANCED_FRAME.get(), "Barred Advanced Frame");
        add(ModBlocks.INSULATED_ADVANCED_FRAME.get(), "Insulated Advanced Frame");

        // The plain logic gates carry short uppercase names. Only the value is uppercase; the
        // block key still comes from the lowercase registry path.
        add(ModBlocks.AND_GATE.get(), "AND Gate");
        add(ModBlocks.OR_GATE.get(), "OR Gate");
        add(ModBlocks.XOR_GATE.get(), "XOR Gate");
        add(ModBlocks.NOT_GATE.get(), "NOT Gate");

        // The antline gate variants reuse the plain gates' names. They remain separate entries
        // because their block keys differ, so only the visible label is shared.
        add(ModBlocks.ANTLINE_AND_GATE.get(), "AND Gate");
        add(ModBlocks.ANTLINE_OR_GATE.get(), "OR Gate");
        add(ModBlocks.ANTLINE_XOR_GATE.get(), "XOR Gate");
        add(ModBlocks.ANTLINE_NOT_GATE.get(), "NOT Gate");

        // CLIP BRUSHES

        add(ModBlocks.CLIP_BRUSH_ALL.get(), "Clip Brush");
        // All five clip brush kinds show the same name. Players tell them apart by the separate
        // tooltip keys further down, one set per kind.
        add(ModBlocks.CLIP_BRUSH_FIZZLE.get(), "Clip Brush");
        add(ModBlocks.CLIP_BRUSH_PLAYER.get(), "Clip Brush");
        add(ModBlocks.CLIP_BRUSH_PROP.get(), "Clip Brush");
        add(ModBlocks.CLIP_BRUSH_PORTAL.get(), "Clip Brush");
        
        // SPECIAL
        add(ModBlocks.BOTTOMLESS_HOLE.get(), "Bottomless Hole");
        // Special-purpose blocks are named like any other block. Nothing in the key or value marks
        // them as special.
        add(ModBlocks.SKYBOX_EDITOR.get(), "Skybox Editor");

        // LOGIC BLOCKS
        add(ModBlocks.ONCE_TRIGGER.get(), "Once Trigger");
        add(ModBlocks.TOGGLE_TRIGGER.get(), "Toggle Trigger");

        // MOVING PLATFORMS
        add(ModBlocks.ELEVATOR.get(), "Elevator");
        add(ModBlocks.ELEVATOR_SHAFT.get(), "Elevator Shaft");
        // The value "Elevator Call Panel" is longer than the field name ELEVATOR_CALL. That is
        // allowed, because only the key is derived from the block.
        add(ModBlocks.ELEVATOR_CALL.get(), "Elevator Call Panel");
        add(ModBlocks.ELEVATOR_SCREEN.get(), "Elevator Screen");
        add(ModBlocks.CRUSHER.get(), "Crusher");

        // LASER BLOCKS
        add(ModBlocks.LASER_EMITTER.get(), "Laser Emitter");
        add(ModBlocks.LASER_CATCHER.get(), "Laser Catcher");
        // Laser blocks get plain names here. Their behaviour text lives in the laser tooltip keys
        // in the tooltip section.
        add(ModBlocks.LASER_RELAY.get(), "Laser Relay");

        // FORCE BLOCKS

        add(ModBlocks.FORCE_BLOCK.get(), "Force Block");
        
        // STANDS AND SUCH

        add(ModBlocks.PORTAL_GUN_STAND.get(), "Portal Gun Stand");
        // Stands and helper blocks close the block section. Items start next and use a different
        // key prefix.
        add(ModBlocks.PORTAL_PLACEMENT_HELPER.get(), "Portal Placement Helper");

        /*
        
            ITEMS

        */

        // CUBES

        add(ModItems.REDIRECTION_CUBE.get(), "Redirection Cube");
        // The Item overload keys off the item's description id, item.<namespace>.<path>. Only
        // items that are not block items belong here, or their key would collide with the block's.
        add(ModItems.SCHRODINGER_CUBE.get(), "Schrodinger Cube");

        // MISC

        add(ModItems.COMBUSTIBLE_LEMON.get(), "Combustable Lemon");

        // ENTITIES
        add(ModEntities.ELEVATOR_PLATFORM.get(), "Elevator");
        // The EntityType overload writes entity.<namespace>.<path> keys, which are separate from
        // item keys. The cube item and the cube entity can therefore share the name "Schrodinger
        // Cube" without clashing.
        add(ModEntities.SCHRODINGER_CUBE.get(), "Schrodinger Cube");

        // CONSTRUCTION
        add(ModItems.HEAVY_DUTY_PANEL.get(), "Heavy Duty Panel");
        // The item and the entity for the same panel are two registry objects with two keys. Each
        // line covers one of them, so dropping either leaves that object showing its raw key.
        add(ModEntities.HEAVY_DUTY_PLATFORM.get(), "Heavy Duty Panel");
        add(ModItems.PISTON_PANEL.get(), "Piston Panel");
        // Same item-and-entity pairing as the heavy duty panel above, under a different name.
        add(ModEntities.PISTON_PANEL.get(), "Piston Panel");

        /*    
        
            GUIS AND TOOLTIPS

        */

        // CRUSHER
        add("tooltip.portalmod.crusher_1", "- Can be activated by §credstone§7 or §bantlines§7");
        // From here on the keys are literal strings. Each must match, character for character, the
        // key the game asks for. Changing one side alone makes the raw key appear in game. These
        // tooltip keys use a portalmod prefix rather than the mod id.
        add("tooltip.portalmod.crusher_2", "- Variable range and crush speed");
        add("tooltip.portalmod.crusher_3", "- Crushes anything in its way");

        // GUN STAND
        add("tooltip.portalmod.portal_gun_stand_1", "- Right click or press the §6Interact Key§7 with a §bPortal Gun§7 to dock it");
        add("tooltip.portalmod.portal_gun_stand_2", "- Interact again to take the §bPortal Gun§7 back");
        add("tooltip.portalmod.portal_gun_stand_3", "- Supports Custom Skins and Animated Skins");
        // A colour code stays in force until the next one. If the closing §7 is left off,
        // everything after the highlight keeps the highlight colour.
        add("tooltip.portalmod.portal_gun_stand_4", "- If it is holding a §bPortal Gun§7, power with §credstone§7 to have it turn and shoot");
        add("tooltip.portalmod.portal_gun_stand_5", "- Right click with an §6Autoportal§7, then place down that Autoportal to link a portal with the gun stand");
        add("tooltip.portalmod.portal_gun_stand_6", "- The Autoportal will need to be powered by an §bantline indicator§7, unless you §eshift§7 when placing it");

        // FLIP PANEL
        add("tooltip.portalmod.flip_panel_1", "- Can be activated by §credstone§7 or §bantlines§7");
        add("tooltip.portalmod.flip_panel_2", "- One side is portalable, one side is not");
        add("tooltip.portalmod.flip_panel_3", "- When powered, the panel §6flips§7, and so do the portalable surfaces");
        // Numbered keys hold one bulleted line each and start with "- ". Adding a line means
        // adding the next number in the sequence.
        add("tooltip.portalmod.flip_panel_4", "- When one panel flips, all flip panels bordering it flip as well");

        // PLYWOOD
        add("tooltip.portalmod.plywood_1", "- Each §aFace§7 of this §6Block§7 can take the texture of any full §6Block§7");
        add("tooltip.portalmod.plywood_2", "- Right click with a §6Block§7 to set that texture for that §aFace§7");
        add("tooltip.portalmod.plywood_3", "- Mix and match different textures from different §6Blocks§7");
        add("tooltip.portalmod.plywood_4", "- If a §aFace§7 has the texture of a §bPortalable§7 §6Block§7, it will be §bPortalable§7");
        add("tooltip.portalmod.plywood_5", "- 1x2 and 2x2 plywood will take the 1x1 and 2x2 texture of other §6Blocks§7");
        // The plywood block has six tooltip lines while its slab has four. The counts per block
        // are independent, since every key is listed on its own.
        add("tooltip.portalmod.plywood_6", "- §eWrench§7 to change what §aFace§7 of a §6Block§7 is being displayed");

        // PLYWOOD SLAB
        add("tooltip.portalmod.plywood_slab_1", "- Each §aFace§7 of this §6Block§7 can take the texture of any full §6Block§7");
        add("tooltip.portalmod.plywood_slab_2", "- Right click with a §6Block§7 to set that texture for that §aFace§7");
        add("tooltip.portalmod.plywood_slab_3", "- Mix and match different textures from different §6Blocks§7");
        add("tooltip.portalmod.plywood_slab_4", "- If a §aFace§7 has the texture of a §bPortalable§7 §6Block§7, it will be §bPortalable§7");

        // PLYWOOD TILES
        add("tooltip.portalmod.plywood_tiles_1", "- Each §eQuadrant§7 of each §aFace§7 of this §6Block§7 can take the texture of any full §6Block§7");
        add("tooltip.portalmod.plywood_tiles_2", "- Right click with a §6Block§7 to set that texture for that §eQuadrant§7");
        add("tooltip.portalmod.plywood_tiles_3", "- Mix and match different textures from different §6Blocks§7");
        add("tooltip.portalmod.plywood_tiles_4", "- If a §aFace§7 has the texture of a §bPortalable§7 §6Block§7, it will be §bPortalable§7");

        // PISTON PANEL
        add("tooltip.portalmod.piston_panel_1", "- The Piston Panel can push up §aPlayers§7 and §aEntities§7, for up to 8 blocks.");
        // Capitalisation of highlighted words varies between tooltips ("Redstone" here, "redstone"
        // elsewhere). Players see the text exactly as written.
        add("tooltip.portalmod.piston_panel_2", "- It can be powered by §cRedstone§7 or §bAntlines§7");
        add("tooltip.portalmod.piston_panel_3", "- §6Wrench§7 to change Starting Range, Ending Range, or Travel Speed");

        // HEAVY DUTY PANEL
        add("tooltip.portalmod.heavy_duty_panel_1", "- The Heavy Duty Panel can move left or right, up or down");
        add("tooltip.portalmod.heavy_duty_panel_2", "- It can only move and be placed on Heavy Rails");
        add("tooltip.portalmod.heavy_duty_panel_3", "- It can be powered by §cRedstone§7 or §bAntlines§7");
        add("tooltip.portalmod.heavy_duty_panel_4", "- §6Wrench§7 to change Travel Speed");
        add("tooltip.portalmod.heavy_duty_panel_5", "- Carries §aPlayers§7 and §aEntities§7 with it");

        // SCHRODINGER CUBE
        add("tooltip.portalmod.schrodinger_cube_1", "- A pair of cubes will be spawned");
        // Tooltip values are plain text apart from the colour codes. No placeholders appear in
        // them, so they need no arguments when shown.
        add("tooltip.portalmod.schrodinger_cube_2", "- §cLasers§7 going into one cube will be reflected off the other");

        // LASER EMITTER
        add("tooltip.portalmod.laser_emitter_1", "- Emits a deadly §cLaser§7");
        add("tooltip.portalmod.laser_emitter_2", "- §6Wrench§7 to toggle the glass variant");
        // Shift and wrench combinations are described the same way for all three laser blocks,
        // under three separate key prefixes.
        add("tooltip.portalmod.laser_emitter_3", "- §eShift§7 + §6Wrench§7 to toggle the backing plate");

        // LASER CATCHER
        add("tooltip.portalmod.laser_catcher_1", "- Activates when struck by a §cLaser§7");
        add("tooltip.portalmod.laser_catcher_2", "- §6Wrench§7 to toggle the glass variant");
        add("tooltip.portalmod.laser_catcher_3", "- §eShift§7 + §6Wrench§7 to toggle the backing plate");

        // LASER RELAY
        add("tooltip.portalmod.laser_relay_1", "- Activates when a §cLaser§7 passes through it");
        add("tooltip.portalmod.laser_relay_2", "- §6Wrench§7 to toggle the glass variant");
        add("tooltip.portalmod.laser_relay_3", "- §eShift§7 + §6Wrench§7 to toggle the backing plate");

        // ELEVATOR
        add("tooltip.portalmod.elevator_1", "- Spawns a platform that carries §aPlayers§7 and §aEntities§7 between §eStops§7");
        add("tooltip.portalmod.elevator_2", "- Place Elevator Shaft rings in the shaft above to define §eStops§7");
        add("tooltip.portalmod.elevator_3", "- It can be powered by §cRedstone§7 or §bAntlines§7");
        // The elevator tooltip runs to four lines. The shaft, call panel and screen that follow
        // each have their own key prefix and numbering.
        add("tooltip.portalmod.elevator_4", "- §6Wrench§7 to manage §eStops§7, adjust position, or change Travel Speed");

        // ELEVATOR SHAFT
        add("tooltip.portalmod.elevator_shaft_1", "- An 8-block ring that defines a §eStop§7 for the Elevator");
        add("tooltip.portalmod.elevator_shaft_2", "- Placing one item automatically places the full ring");
        add("tooltip.portalmod.elevator_shaft_3", "- Power with §cRedstone§7 or §bAntlines§7 to call the Elevator to this floor");
        add("tooltip.portalmod.elevator_shaft_4", "- §6Wrench§7 to reorient the ring");

        // ELEVATOR CALL
        add("tooltip.portalmod.elevator_call_panel_1", "- Place near an Elevator to call it to that floor");
        add("tooltip.portalmod.elevator_call_panel_2", "- Power with §cRedstone§7 or §bAntlines§7 to send the call");

        // ELEVATOR SCREEN
        add("tooltip.portalmod.elevator_screen_1", "- A 2-block tall Screen that plays a video when powered");
        add("tooltip.portalmod.elevator_screen_2", "- Multiple Screens can be tiled together to form a larger display");
        add("tooltip.portalmod.elevator_screen_3", "- The video source can be a mod resource or an https:// URL");
        add("tooltip.portalmod.elevator_screen_4", "- It can be powered by §cRedstone§7 or §bAntlines§7");
        add("tooltip.portalmod.elevator_screen_5", "- §6Wrench§7 to configure the video source and display settings");
        add("tooltip.portalmod.elevator_screen_6", "- §eShift§7 + §6Wrench§7 to invert §cRedstone§7 behavior");
        add("tooltip.portalmod.elevator_screen_7", "- Right-click with §8Gunpowder§7 to make the Screen dirty");
        // The screen carries eight numbered lines, the longest tooltip in this table.
        add("tooltip.portalmod.elevator_screen_8", "- Right-click with §fPaper§7 to clean the Screen");

        // PORTAL PLACEMENT HELPER
        add("tooltip.portalmod.portal_placement_helper_1", "- All portal shots within the placement helper will snap to the center");
        add("tooltip.portalmod.portal_placement_helper_2", "- Hold a wrench to adjust the size of the placement helper");

        // FORCE BLOCK
        add("tooltip.portalmod.force_block_1", "- Overrides the velocity of any §aplayer§7 or §aentity§7 inside it");
        add("tooltip.portalmod.force_block_2", "- Has no collision, so anything can pass through it");
        add("tooltip.portalmod.force_block_3", "- §6Wrench§7 to set the push direction, force, and minimum speed");
        // "Minimum speed" is highlighted in aqua and the player words in green. Each highlight is
        // closed with §7 to return to gray.
        add("tooltip.portalmod.force_block_4", "- §bMinimum speed§7 is the speed a §aplayer§7 must have walking into the block to activate it");

        // CLIP BRUSHES
        add("tooltip.portalmod.clip_brush_all_1", "- Blocks all §eentities§7");
        add("tooltip.portalmod.clip_brush_all_2", "- Lets dropped items and §bportals§7 through");
        add("tooltip.portalmod.clip_brush_all_3", "- Crouch to place chunks");

        // Each clip brush kind has its own key prefix, matching its block, and its own line count.
        // "Crouch to place chunks" is repeated under every prefix.
        add("tooltip.portalmod.clip_brush_fizzle_1", "- Lets all entities through");
        add("tooltip.portalmod.clip_brush_fizzle_2", "- §bFizzles§7 all §cprops§7 passing through it");
        add("tooltip.portalmod.clip_brush_fizzle_3", "- §bFizzles§7 all §bportals§7");
        add("tooltip.portalmod.clip_brush_fizzle_4", "- Crouch to place chunks");

        add("tooltip.portalmod.clip_brush_player_1", "- Only blocks §aplayers§7 from passing through");
        add("tooltip.portalmod.clip_brush_player_2", "- Crouch to place chunks");

        add("tooltip.portalmod.clip_brush_prop_1", "- Only blocks §cprops§7 from passing through");
        add("tooltip.portalmod.clip_brush_prop_2", "- Crouch to place chunks");

        add("tooltip.portalmod.clip_brush_portal_1", "- Only blocks §bportals§7 from passing through");
        add("tooltip.portalmod.clip_brush_portal_2", "- Crouch to place chunks");

        // HEAVY RAIL
        add("tooltip.portalmod.heavy_rail_1", "- Heavy Duty Panels can be placed on Heavy Rails");
        add("tooltip.portalmod.heavy_rail_2", "- Power any connected heavy rail block to make the Heavy Duty Panel move");
        // The heavy rail lines repeat the power sources named in the heavy duty panel tooltip
        // above, under their own keys.
        add("tooltip.portalmod.heavy_rail_3", "- Heavy Rails are powered by §credstone§7 or §bantline indicators§7");

        // ONCE TRIGGER
        add("tooltip.portalmod.once_trigger_1", "- Latches §aON§7 the first time it receives §credstone§7, then stays on");
        // "/ap trigger" is highlighted in yellow as literal text. The value does not run or check
        // any command.
        add("tooltip.portalmod.once_trigger_2", "- Can be activated or reset using §e/ap trigger§7");

        // TOGGLE TRIGGER
        add("tooltip.portalmod.toggle_trigger_1", "- Toggles §aON§7 / §cOFF§7 each time it receives §credstone§7");
        add("tooltip.portalmod.toggle_trigger_2", "- Can be activated or reset using §e/ap trigger§7");

        // SKYBOX EDITOR
        add("tooltip.portalmod.skybox_editor_1", "- Renders a custom §eSkybox§f inside a configurable §6Box Volume");
        // The skybox editor lines use §f (white) after their highlights rather than §7. The
        // remainder of each line therefore renders white instead of the gray used by the other
        // tooltips.
        add("tooltip.portalmod.skybox_editor_2", "- §cRight-click§f to open the editor and set size, §foffset, and texture");
        add("tooltip.portalmod.skybox_editor_3", "- The §eTintable§f skybox can be recolored to §fany hue using the §6Color Picker");
        // The last skybox line ends on the colour set by §f, with no code after "Redstone". That
        // value matches the rest of that line.
        add("tooltip.portalmod.skybox_editor_4", "- Power with §cRedstone§f to activate");

        // ELEVATOR GUI
        add("gui.apertureprops.elevator.tab.settings", "Settings");
        // Screen text keys use the gui.apertureprops namespace. Tab, label and button keys are
        // separate entries, each looked up by its full string.
        add("gui.apertureprops.elevator.tab.skins", "Skins");
        add("gui.apertureprops.elevator.travel_speed", "Travel speed");
        add("gui.apertureprops.elevator.apply_speed", "Apply speed");

        // CRUSHER
        add("gui.apertureprops.crusher.title", "Crusher");
        add("gui.apertureprops.crusher.extend_speed", "Extending speed");
        // Extend and retract speeds are separate labels, each under its own key.
        add("gui.apertureprops.crusher.retract_speed", "Retracting speed");
        add("gui.apertureprops.crusher.apply", "Apply");
        add("gui.apertureprops.crusher.reset", "Reset");
        add("gui.apertureprops.crusher.range", "Range");

        // HEAVY DUTY PANEL
        add("gui.apertureprops.scaffold.title", "Heavy Duty Panel");
        // The heavy duty panel's screen keys are grouped under "scaffold", so the key group name
        // differs from the title shown to players.
        add("gui.apertureprops.scaffold.speed", "Movement speed");
        add("gui.apertureprops.scaffold.apply", "Apply");
        add("gui.apertureprops.scaffold.reset", "Reset");

        // PISTON PANEL
        add("gui.apertureprops.piston_panel.title", "Piston Panel");
        add("gui.apertureprops.piston_panel.start_height", "Starting range");
        // The start and end labels live under start_height and end_height keys, while the text
        // players see says "range".
        add("gui.apertureprops.piston_panel.end_height", "Ending range");
        add("gui.apertureprops.piston_panel.speed", "Travel speed");
        add("gui.apertureprops.piston_panel.apply", "Apply");
        add("gui.apertureprops.piston_panel.reset", "Reset");

        // PORTAL PLACEMENT HELPER
        add("gui.apertureprops.portal_helper.title", "Portal Placement Helper");
        add("gui.apertureprops.portal_helper.width", "Width");
        add("gui.apertureprops.portal_helper.height", "Height");
        add("gui.apertureprops.portal_helper.apply", "Apply");
        // Apply and Reset repeat across several screens under different keys. Each screen
        // therefore keeps its own wording even though the values match today.
        add("gui.apertureprops.portal_helper.reset", "Reset");

        // FORCE BLOCK
        add("gui.apertureprops.force_block.title", "Force Block");
        add("gui.apertureprops.force_block.horizontal_angle", "Horizontal angle");
        add("gui.apertureprops.force_block.vertical_angle", "Vertical angle");
        add("gui.apertureprops.force_block.force", "Force");
        // This label says "Only push above min speed", while the one after it names the speed
        // value itself. They are two distinct keys.
        add("gui.apertureprops.force_block.min_speed_gate", "Only push above min speed");
        add("gui.apertureprops.force_block.min_speed", "Minimum speed");
        add("gui.apertureprops.force_block.air_resistance", "Air resistance");
        add("gui.apertureprops.force_block.on", "On");
        // On and Off are plain words with no placeholders.
        add("gui.apertureprops.force_block.off", "Off");
        add("gui.apertureprops.force_block.apply", "Apply");

        // MESSAGES
        add("message.apertureprops.plywood.face_side", "Texture Face: Side");
        // The three plywood face messages differ only in their last word, one key per face the
        // wrench can select.
        add("message.apertureprops.plywood.face_top", "Texture Face: Top");
        add("message.apertureprops.plywood.face_bottom", "Texture Face: Bottom");
        // Each %s is filled in order with the arguments supplied alongside the key. Two
        // placeholders mean the message needs two arguments: with 1 and -1 it reads "Platform
        // offset: 1, -1". Values are treated as format strings, so a literal percent sign would
        // have to be written as %%.
        add("message.apertureprops.elevator.offset_cycled", "Platform offset: %s, %s");
        add("message.apertureprops.elevator.stop_placement_start", "Aim at a floor and use the wrench to add a stop (sneak+wrench to remove)");
        // One %s takes the stop's height. With 64 as the argument it shows "Added stop at y=64".
        add("message.apertureprops.elevator.stop_added", "Added stop at y=%s");
        add("message.apertureprops.elevator.stop_removed", "Removed stop at y=%s");
        // Instruction messages with no placeholders need no arguments.
        add("message.apertureprops.elevator.call_panel_hint", "Place at the block under a floor; redstone pulse calls the car to that stop (works with manual stops).");
        // The single %s receives whatever input description is passed with the key, for example
        // "Inputs: 2".
        add("message.apertureprops.logic_gate.inputs", "Inputs: %s");

        /*

            MISC

        */

        // SOUNDS

        addSubtitle(ModSounds.CABLE_BOX_SPARKLE, "Wire sparkles");
        // Subtitle keys come from each sound's registry id through addSubtitle below. The
        // RegistryObject itself is passed rather than its value, so only its id is read.
        addSubtitle(ModSounds.HEAVY_DUTY_DOOR_OPEN, "Heavy Duty Door opens");
        addSubtitle(ModSounds.HEAVY_DUTY_DOOR_CLOSE, "Heavy Duty Door closes");
        addSubtitle(ModSounds.SLIDING_DOOR_OPEN, "Sliding Door opens");
        addSubtitle(ModSounds.SLIDING_DOOR_CLOSE, "Sliding Door closes");
        // Lift, loop and settle sounds each need their own subtitle key. A sound without one shows
        // its raw subtitle key when subtitles are on.
        addSubtitle(ModSounds.ELEVATOR_LIFT, "Elevator starts");
        addSubtitle(ModSounds.ELEVATOR_LOOP, "Elevator moves");
        addSubtitle(ModSounds.ELEVATOR_SETTLE, "Elevator stops");
        addSubtitle(ModSounds.HEAVY_DUTY_PANEL_START, "Heavy Duty Panel starts");
        addSubtitle(ModSounds.HEAVY_DUTY_PANEL_LOOP, "Heavy Duty Panel moves");
        addSubtitle(ModSounds.HEAVY_DUTY_PANEL_STOP, "Heavy Duty Panel stops");
        addSubtitle(ModSounds.LASER_EMITTER_ACTIVATE, "Laser Emitter activates");
        addSubtitle(ModSounds.LASER_EMITTER_LOOP, "Laser Emitter buzzes");
        addSubtitle(ModSounds.LASER_CATCHER_ACTIVATE, "Laser Catcher activates");
        addSubtitle(ModSounds.LASER_CATCHER_LOOP, "Laser Catcher hums");
        addSubtitle(ModSounds.LASER_CATCHER_DEACTIVATE, "Laser Catcher deactivates");
        addSubtitle(ModSounds.LASER_HIT_SURFACE, "Laser burns surface");
        // Laser surface and laser hurt sounds get separate subtitles, so the two events can be
        // told apart.
        addSubtitle(ModSounds.LASER_HURT, "Laser burns");

        // ITEM GROUPS AND DEATH MESSAGES

        add("itemGroup.apertureprops", "ApertureProps");
        // Creative tab names follow the game's itemGroup.<label> pattern, one key per tab label.
        // The tools tab's value leaves out the mod name.
        add("itemGroup.apertureprops_building", "ApertureProps: Building");
        add("itemGroup.apertureprops_decoration", "ApertureProps: Decoration");
        add("itemGroup.apertureprops_functional", "ApertureProps: Functional");
        add("itemGroup.apertureprops_tools", "Mapmaking Tools");

        // Death messages follow the game's death.attack.<id> pattern. %1$s is the dying entity's
        // name; the .player variant is picked when a killer is credited and adds %2$s for that
        // killer.
        add("death.attack.apertureprops_laser", "%1$s was disintegrated by a high-energy laser");
        add("death.attack.apertureprops_laser.player", "%1$s was disintegrated by a high-energy laser whilst fighting %2$s");
        add("death.attack.apertureprops_crusher", "%1$s was crushed");
        // The crusher's credited-killer variant repeats the plain message and has no %2$s, so the
        // killer's name does not appear.
        add("death.attack.apertureprops_crusher.player", "%1$s was crushed");

        /*

            FRAMED BLOCKS ADDITIONS

        */

        // BLOCKS

        add(FramedContent.blockFramedSlope.get(), "Slanted Frame (45 Degrees)");
        // FramedContent's blocks are reached through its static registry objects and keyed like
        // any other block. Names mix "Framed" and "Slanted Frame" wording, and the angles in
        // parentheses are display text only.
        add(FramedContent.blockFramedSlopeSlab.get(), "Framed Slope Slab");
        add(FramedContent.blockFramedElevatedSlopeSlab.get(), "Slanted Frame (22.5 Degrees)");
        add(FramedContent.blockFramedSlopePanel.get(), "Framed Slope Panel");
        // The three "Slanted Frame" names carry their angles (45, 22.5, 67.5 degrees) in the value
        // only. Nothing in the key records an angle.
        add(FramedContent.blockFramedElevatedSlopePanel.get(), "Slanted Frame (67.5 Degrees)");

        // TOOLTIPS

        add("tooltip.portalmod.framed_slope_1", "- Right click with §6Portalable Blocks§7 to fill the frame");
        // The framed tooltip keys use the portalmod prefix like the earlier tooltips. They are
        // separate literal keys from the block names above.
        add("tooltip.portalmod.framed_slope_2", "- You can shoot §aSlanted Portals§7 onto this surface");
        add("tooltip.portalmod.framed_slope_3", "- Right click with a §eWrench§7 and sufficient size for 1x2 and 2x2 textures");
        add("tooltip.portalmod.framed_slope_4", "- Right Click with §eGlowstone Dust§7 to emit light");

        // Each framed variant repeats the same tooltip text under its own key prefix. Lookups
        // match the exact key, so shared text still needs one entry per prefix.
        add("tooltip.portalmod.framed_elevated_slope_slab_1", "- Right click with §6Portalable Blocks§7 to fill the frame");
        add("tooltip.portalmod.framed_elevated_slope_slab_2", "- You can shoot §aSlanted Portals§7 onto this surface");
        add("tooltip.portalmod.framed_elevated_slope_slab_3", "- Right click with a §eWrench§7 and sufficient size for 1x2 and 2x2 textures");
        add("tooltip.portalmod.framed_elevated_slope_slab_4", "- Right Click with §eGlowstone Dust§7 to emit light");

        add("tooltip.portalmod.framed_elevated_slope_panel_1", "- Right click with §6Portalable Blocks§7 to fill the frame");
        add("tooltip.portalmod.framed_elevated_slope_panel_2", "- You can shoot §aSlanted Portals§7 onto this surface");
        add("tooltip.portalmod.framed_elevated_slope_panel_3", "- Right click with a §eWrench§7 and sufficient size for 1x2 and 2x2 textures");
        // The slope panel has five lines instead of four. Its extra horizontal-placement line
        // pushes the glowstone line to number 5.
        add("tooltip.portalmod.framed_elevated_slope_panel_4", "- Can be placed horizontally");
        add("tooltip.portalmod.framed_elevated_slope_panel_5", "- Right Click with §eGlowstone Dust§7 to emit light");

        // The four lunecast variants each get a single tooltip line with identical text. Their
        // keys differ only in the prefix.
        add("tooltip.portalmod.lunecast_1", "- Right click larger panels with §eWrench§7 for alternate 2x2 texture");
        add("tooltip.portalmod.eroded_lunecast_1", "- Right click larger panels with §eWrench§7 for alternate 2x2 texture");
        add("tooltip.portalmod.arbored_lunecast_1", "- Right click larger panels with §eWrench§7 for alternate 2x2 texture");
        add("tooltip.portalmod.fractured_lunecast_1", "- Right click larger panels with §eWrench§7 for alternate 2x2 texture");

        /*

            FRAMED BLOCKS CONFIG AND MESSAGES

        */

        add("msg.apertureprops_framed.blacklisted", "This block is blacklisted!");
        // These two messages have no placeholders and are shown as written.
        add("msg.apertureprops_framed.tile_entity", "Blocks with TileEntities cannot be inserted into framed blocks!");
        // Config option labels use keys under config.apertureprops_framed, one per option, named
        // after the option.
        add("config.apertureprops_framed.allowBlockEntities", "Allow block entities as camo");
        add("config.apertureprops_framed.enableIntangibleFeature", "Enable intangible feature");
        add("config.apertureprops_framed.intangibleMarkerItem", "Intangible marker item");
        add("config.apertureprops_framed.showGhostBlocks", "Show ghost blocks");
        add("config.apertureprops_framed.fancyHitboxes", "Fancy hitboxes");
        add("config.apertureprops_framed.detailedCulling", "Detailed culling");
        // The last entry of the table. Anything added after this method finishes is never written
        // to the lang file.
        add("config.apertureprops_framed.fireproof", "Fireproof framed blocks");
    }

    /**
     * Builds a subtitle key as "subtitles." plus the path of the sound's registry id, without its
     * namespace, then stores it through the same add as every other entry. For a sound whose id
     * path is elevator_lift, the key becomes subtitles.elevator_lift. The sound definitions must
     * name this same key for the subtitle to appear in game.
     */
    private void addSubtitle(RegistryObject<SoundEvent> sound, String name) {
        // getId reads the name the RegistryObject was created with, so building the key needs only
        // that name, not the SoundEvent value itself.
        add("subtitles." + sound.getId().func_110623_a(), name);
    }
}
