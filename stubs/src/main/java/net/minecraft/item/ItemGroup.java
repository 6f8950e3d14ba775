// Stand-in for Minecraft 1.16.5's net.minecraft.item.ItemGroup: a creative tab listing items, written from the mod's calls.
package net.minecraft.item;

import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class ItemGroup {
    /** The search tab: lists every item that is listed in some tab. */
    public static final ItemGroup field_78027_g = new ItemGroup("search") {
        @Override
        public ItemStack func_78016_d() {
            return ItemStack.field_190927_a;
        }
    };

    private final String label;
    /** Kept as set; nothing is drawn here. */
    private String backgroundImage = "items.png";

    public ItemGroup(String label) {
        this.label = label;
    }

    /** The icon stack. */
    public abstract ItemStack func_78016_d();

    /** Lists the registered items of this tab, in registration order. */
    public void func_78018_a(NonNullList<ItemStack> items) {
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            item.fillItemGroup(this, items);
        }
    }

    /** The tab's label, e.g. "apertureprops". */
    public String func_200300_c() {
        return label;
    }

    public ITextComponent func_242392_c() {
        return new TranslationTextComponent("itemGroup." + label);
    }

    public ItemGroup func_78025_a(String backgroundImage) {
        this.backgroundImage = backgroundImage;
        return this;
    }

    public boolean hasSearchBar() {
        return this == field_78027_g;
    }

    public int getSearchbarWidth() {
        return 89;
    }
}
