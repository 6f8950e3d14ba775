/*
 * Defines the mod's creative tabs. Three of them list blocks and items in a fixed order, and one
 * combined tab merges those three. The combined tab rebuilds its list on each fill by asking each
 * source tab to fill a scratch list, then copies each item in only the first time it is seen. The
 * tools tab is never merged, so its entries show only in that tab. Every list is built from
 * registry entries at fill time, so items must be registered before a tab is filled.
 */
package org.caldavo.apertureprops.registry;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.fml.RegistryObject;
import net.portalmod.core.init.ItemInit;

import org.caldavo.apertureprops.framed.FramedContent;

public class ModCreativeTabs {

    /**
     * The combined tab has a search bar 84 wide, and its background image is set by the chained
     * call after the anonymous class body.
     */
    public static final ItemGroup APERTURE_PROPS = new ItemGroup("apertureprops") {
        @Override
        public ItemStack func_78016_d() {
            // The icon is resolved on each call, not when the tab is constructed.
            return new ItemStack(ModItems.COMBUSTIBLE_LEMON.get());
        }

        @Override
        public void func_78018_a(NonNullList<ItemStack> items) {
            // The three tab fields are read when this method runs, not when APERTURE_PROPS is
            // built. So their later declaration does not leave them null here, provided filling
            // happens after class initialisation. The order is building, then decorative, then
            // functional, and APERTURE_TOOLS is left out on purpose.
            fillItemListFromTabs(items, APERTURE_BUILDING_BLOCKS, APERTURE_DECORATIVE_BLOCKS, APERTURE_FUNCTIONAL_BLOCKS);
        }

        @Override
        public boolean hasSearchBar() {
            return true;
        }

        @Override
        public int getSearchbarWidth() {
            return 84;
        }

        @Override
        public ITextComponent func_242392_c() {
            // The label comes from this translation key rather than from the name passed to the
            // constructor.
            return new TranslationTextComponent("itemGroup.apertureprops");
        }
    }.func_78025_a("item_search.png");

    /**
     * Merges tab contents into items and preserves first-seen order. If items already holds
     * ASBESTOS and the building tab also yields ASBESTOS, the second one is skipped, but every
     * other building block is appended in that tab's order.
     */
    private static void fillItemListFromTabs(NonNullList<ItemStack> items, ItemGroup... tabs) {
        // The set compares Item objects by identity, so two stacks of the same Item always count
        // as one, whatever their count or tag.
        Set<Item> seenItems = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ItemStack item : items) {
            // Stacks already in the list are seeded into the set first, so anything present before
            // the merge is never added a second time.
            if (!item.func_190926_b())
                seenItems.add(item.func_77973_b());
        }
        // One scratch list is reused for every tab; it is cleared before each fill so stacks from
        // the previous tab do not leak across.
        NonNullList<ItemStack> tabItems = NonNullList.func_191196_a();
        for (ItemGroup tab : tabs) {
            tabItems.clear();
            tab.func_78018_a(tabItems);
            for (ItemStack item : tabItems) {
                // Empty stacks are dropped. Because add returns false for an Item already seen,
                // only the first tab that lists an item contributes it.
                if (!item.func_190926_b() && seenItems.add(item.func_77973_b()))
                    items.add(item.func_77946_l());
            }
        }
    }

    /**
     * Holds structural blocks. Its fill order is the display order, both here and within the
     * combined tab.
     */
    public static final ItemGroup APERTURE_BUILDING_BLOCKS = new ItemGroup("apertureprops_bluiding") {
        @Override
        public ItemStack func_78016_d() {
            // The icon block is also listed in this tab, near the end.
            return new ItemStack(ModBlocks.ASBESTOS.get());
        }

        @Override
        public void func_78018_a(NonNullList<ItemStack> items) {
            // Tiles come first, then stone-like families, each grouped as full block, stairs and
            // slab.
            accept(items, ModBlocks.BLACKPLATE_TILES);
            accept(items, ModBlocks.LUNECAST_TILES);
            accept(items, ModBlocks.ARBORED_BLACKPLATE_TILES);
            accept(items, ModBlocks.ARBORED_LUNECAST_TILES);
            accept(items, ModBlocks.ERODED_BLACKPLATE_TILES);
            accept(items, ModBlocks.ERODED_LUNECAST_TILES);
            accept(items, ModBlocks.FRACTURED_BLACKPLATE_TILES);
            accept(items, ModBlocks.FRACTURED_LUNECAST_TILES);
            accept(items, ModBlocks.VINTAGE_BLACKPLATE_TILES);

            accept(items, ModBlocks.CARBONITE);
            accept(items, ModBlocks.CARBONITE_STAIRS);
            accept(items, ModBlocks.CARBONITE_SLAB);

            accept(items, ModBlocks.POLISHED_CARBONITE);
            accept(items, ModBlocks.POLISHED_CARBONITE_STAIRS);
            accept(items, ModBlocks.POLISHED_CARBONITE_SLAB);

            accept(items, ModBlocks.FRAMED_CARBONITE);

            accept(items, ModBlocks.CARBONITE_TILES);
            accept(items, ModBlocks.CARBONITE_TILES_STAIRS);
            accept(items, ModBlocks.CARBONITE_TILES_SLAB);

            accept(items, ModBlocks.LARGE_CARBONITE_TILES);

            accept(items, ModBlocks.CONCRETE_TILES);
            accept(items, ModBlocks.CONCRETE_TILES_STAIRS);
            accept(items, ModBlocks.CONCRETE_TILES_SLAB);

            accept(items, ModBlocks.LARGE_CONCRETE_TILES);

            accept(items, ModBlocks.BRIGHT_TILES);
            accept(items, ModBlocks.BRIGHT_TILES_STAIRS);
            accept(items, ModBlocks.BRIGHT_TILES_SLAB);

            accept(items, ModBlocks.LARGE_BRIGHT_TILES);

            accept(items, ModBlocks.STEEL_BLOCK);
            accept(items, ModBlocks.STEEL_TILES);
            accept(items, ModBlocks.STEEL_TILES_STAIRS);
            accept(items, ModBlocks.STEEL_TILES_SLAB);
            accept(items, ModBlocks.STEEL_THREAD);
            accept(items, ModBlocks.STEEL_PLATE);
            accept(items, ModBlocks.SMALL_STEEL_PLATE);

            accept(items, ModBlocks.RUSTY_STEEL_BLOCK);
            accept(items, ModBlocks.RUSTY_STEEL_TILES);
            accept(items, ModBlocks.RUSTY_STEEL_TILES_STAIRS);
            accept(items, ModBlocks.RUSTY_STEEL_TILES_SLAB);
            accept(items, ModBlocks.RUSTY_STEEL_THREAD);
            accept(items, ModBlocks.RUSTY_STEEL_PLATE);
            accept(items, ModBlocks.RUSTY_SMALL_STEEL_PLATE);

            accept(items, ModBlocks.ASBESTOS);
            accept(items, ModBlocks.RUSTY_ASBESTOS);

            accept(items, ModBlocks.BRIGHT_PLASTIC_BLOCK);
            accept(items, ModBlocks.BRIGHT_PLASTIC_SLAB);

            accept(items, ModBlocks.LIGHT_PLASTIC_BLOCK);
            accept(items, ModBlocks.LIGHT_PLASTIC_SLAB);

            accept(items, ModBlocks.DARK_PLASTIC_BLOCK);
            accept(items, ModBlocks.DARK_PLASTIC_SLAB);

            accept(items, ModBlocks.BLACK_PLASTIC_BLOCK);
            accept(items, ModBlocks.BLACK_PLASTIC_SLAB);

            // Beams and walls are placed last, after the plastic families.
            accept(items, ModBlocks.SUPPORT_BEAM);
            accept(items, ModBlocks.WARM_SUPPORT_BEAM);
            accept(items, ModBlocks.COLD_SUPPORT_BEAM);
            accept(items, ModBlocks.LIGHT_SUPPORT_BEAM);

            accept(items, ModBlocks.LUNE_WALL);
            accept(items, ModBlocks.CONCRETE_WALL);
        }

        // Each call resolves the registry entry and wraps it in a single-item stack. Any block or
        // item provider is accepted, so blocks and items can share the same helper. The three
        // other tabs each declare an identical private copy of this helper.
        private void accept(NonNullList<ItemStack> items, RegistryObject<? extends IItemProvider> block) {
            items.add(new ItemStack(block.get()));
        }

        @Override
        public ITextComponent func_242392_c() {
            // The translation key here differs from the constructor name, and only this key
            // affects the shown title.
            return new TranslationTextComponent("itemGroup.apertureprops_building");
        }
    };

    /**
     * Lists decorative blocks. Each base block is followed by its panel and rusty variants, then
     * come structural trims, windows and frames.
     */
    public static final ItemGroup APERTURE_DECORATIVE_BLOCKS = new ItemGroup("apertureprops_decoration") {
        @Override
        public ItemStack func_78016_d() {
            // Railing is the icon and also appears in the list below.
            return new ItemStack(ModBlocks.RAILING.get());
        }

        @Override
        public void func_78018_a(NonNullList<ItemStack> items) {
            // Insulation comes in four shades. Each shade lists the block, its panel, the rusty
            // block and the rusty panel.
            accept(items, ModBlocks.BRIGHT_INSULATION);
            accept(items, ModBlocks.BRIGHT_INSULATION_PANEL);
            accept(items, ModBlocks.RUSTY_BRIGHT_INSULATION);
            accept(items, ModBlocks.RUSTY_BRIGHT_INSULATION_PANEL);

            accept(items, ModBlocks.LIGHT_INSULATION);
            accept(items, ModBlocks.LIGHT_INSULATION_PANEL);
            accept(items, ModBlocks.RUSTY_LIGHT_INSULATION);
            accept(items, ModBlocks.RUSTY_LIGHT_INSULATION_PANEL);

            accept(items, ModBlocks.DARK_INSULATION);
            accept(items, ModBlocks.DARK_INSULATION_PANEL);
            accept(items, ModBlocks.RUSTY_DARK_INSULATION);
            accept(items, ModBlocks.RUSTY_DARK_INSULATION_PANEL);

            accept(items, ModBlocks.BLACK_INSULATION);
            accept(items, ModBlocks.BLACK_INSULATION_PANEL);
            accept(items, ModBlocks.RUSTY_BLACK_INSULATION);
            accept(items, ModBlocks.RUSTY_BLACK_INSULATION_PANEL);

            accept(items, ModBlocks.TRUSS);
            accept(items, ModBlocks.RUSTY_TRUSS);

            accept(items, ModBlocks.RAILING);
            accept(items, ModBlocks.RUSTY_RAILING);

            accept(items, ModBlocks.CATWALK);
            accept(items, ModBlocks.RUSTY_CATWALK);

            // Windows and frames are last, so they also come last among the decorative entries in
            // the combined tab.
            accept(items, ModBlocks.SAFETY_WINDOW);
            accept(items, ModBlocks.DECAYED_SAFETY_WINDOW);
            accept(items, ModBlocks.TESTING_WINDOW);

            accept(items, ModBlocks.ADVANCED_FRAME);
            accept(items, ModBlocks.BARRED_ADVANCED_FRAME);
            accept(items, ModBlocks.INSULATED_ADVANCED_FRAME);
        }

        private void accept(NonNullList<ItemStack> items, RegistryObject<? extends IItemProvider> block) {
            items.add(new ItemStack(block.get()));
        }

        @Override
        public ITextComponent func_242392_c() {
            return new TranslationTextComponent("itemGroup.apertureprops_decoration");
        }
    };

    public static final ItemGroup APERTURE_FUNCTIONAL_BLOCKS = new ItemGroup("apertureprops_functional") {
        @Override
        public ItemStack func_78016_d() {
            // Elevator is the icon and also appears in the list.
            return new ItemStack(ModBlocks.ELEVATOR.get());
        }

        @Override
        public void func_78018_a(NonNullList<ItemStack> items) {
            // Groups doors, lights, redstone helpers, elevator parts, moving panels, lasers and
            // cubes, then plywood and framed shapes.
            accept(items, ModBlocks.HEAVY_DUTY_DOOR);
            accept(items, ModBlocks.SLIDING_DOOR);
            accept(items, ModBlocks.WINDOWED_SLIDING_DOOR);

            accept(items, ModBlocks.NEON);
            accept(items, ModBlocks.HANGING_LIGHT);
            accept(items, ModBlocks.SPOTLIGHT);

            accept(items, ModBlocks.CABLE_BOX);
            accept(items, ModBlocks.MOUNTED_LEVER);

            accept(items, ModBlocks.ELEVATOR);
            accept(items, ModBlocks.ELEVATOR_SHAFT);
            accept(items, ModBlocks.ELEVATOR_CALL);
            accept(items, ModBlocks.ELEVATOR_SCREEN);

            accept(items, ModBlocks.HEAVY_RAIL);

            // These entries come from the item registry rather than the block registry, which the
            // helper's provider bound allows.
            accept(items, ModItems.HEAVY_DUTY_PANEL);
            accept(items, ModItems.PISTON_PANEL);

            accept(items, ModBlocks.CRUSHER);

            accept(items, ModBlocks.FLIP_PANEL);
            accept(items, ModBlocks.ARBORED_FLIP_PANEL);
            accept(items, ModBlocks.ERODED_FLIP_PANEL);
            accept(items, ModBlocks.FRACTURED_FLIP_PANEL);
            accept(items, ModBlocks.VINTAGE_FLIP_PANEL);

            accept(items, ModBlocks.LASER_EMITTER);
            accept(items, ModBlocks.LASER_CATCHER);
            accept(items, ModBlocks.LASER_RELAY);
            accept(items, ModItems.REDIRECTION_CUBE);
            accept(items, ModItems.SCHRODINGER_CUBE);

            accept(items, ModBlocks.PORTAL_GUN_STAND);
            accept(items, ModItems.COMBUSTIBLE_LEMON);

            accept(items, ModBlocks.PLYWOOD);
            accept(items, ModBlocks.PLYWOOD_TILES);
            accept(items, ModBlocks.PLYWOOD_STAIRS);
            accept(items, ModBlocks.PLYWOOD_SLAB);
            accept(items, ModBlocks.VERTICAL_PLYWOOD_SLAB);
            accept(items, ModBlocks.PLYWOOD_TILES_STAIRS);
            accept(items, ModBlocks.PLYWOOD_TILES_SLAB);
            accept(items, ModBlocks.VERTICAL_PLYWOOD_TILES_SLAB);

            // The framed entries come from FramedContent and go through the same helper, so they
            // must be registry objects of item providers.
            accept(items, FramedContent.itemFramedSlope);
            accept(items, FramedContent.itemFramedElevatedSlopeSlab);
            accept(items, FramedContent.itemFramedElevatedSlopePanel);
        }

        private void accept(NonNullList<ItemStack> items, RegistryObject<? extends IItemProvider> block) {
            items.add(new ItemStack(block.get()));
        }

        @Override
        public ITextComponent func_242392_c() {
            return new TranslationTextComponent("itemGroup.apertureprops_functional");
        }
    };

    /**
     * Holds logic gates, clip brushes and editor blocks. It is the only tab left out of the
     * combined tab.
     */
    public static final ItemGroup APERTURE_TOOLS = new ItemGroup("apertureprops_tools") {
        @Override
        public ItemStack func_78016_d() {
            // The icon is an item from the imported ItemInit registry, so that registry must also
            // be populated before the icon is drawn.
            return new ItemStack(ItemInit.WRENCH.get());
        }

        @Override
        public void func_78018_a(NonNullList<ItemStack> items) {
            // Plain gates are listed before their antline versions, in the same NOT, AND, OR, XOR
            // order.
            accept(items, ModBlocks.NOT_GATE);
            accept(items, ModBlocks.AND_GATE);
            accept(items, ModBlocks.OR_GATE);
            accept(items, ModBlocks.XOR_GATE);
            accept(items, ModBlocks.ANTLINE_NOT_GATE);
            accept(items, ModBlocks.ANTLINE_AND_GATE);
            accept(items, ModBlocks.ANTLINE_OR_GATE);
            accept(items, ModBlocks.ANTLINE_XOR_GATE);
            // The clip brushes follow the gates, then the hole, editor, trigger, force and
            // placement blocks.
            accept(items, ModBlocks.CLIP_BRUSH_ALL);
            accept(items, ModBlocks.CLIP_BRUSH_PLAYER);
            accept(items, ModBlocks.CLIP_BRUSH_PROP);
            accept(items, ModBlocks.CLIP_BRUSH_FIZZLE);
            accept(items, ModBlocks.CLIP_BRUSH_PORTAL);
            accept(items, ModBlocks.BOTTOMLESS_HOLE);
            accept(items, ModBlocks.SKYBOX_EDITOR);
            accept(items, ModBlocks.ONCE_TRIGGER);
            accept(items, ModBlocks.TOGGLE_TRIGGER);
            accept(items, ModBlocks.FORCE_BLOCK);
            accept(items, ModBlocks.PORTAL_PLACEMENT_HELPER);
        }

        private void accept(NonNullList<ItemStack> items, RegistryObject<? extends IItemProvider> block) {
            items.add(new ItemStack(block.get()));
        }

        @Override
        public ITextComponent func_242392_c() {
            return new TranslationTextComponent("itemGroup.apertureprops_tools");
        }
    };
}
