// Stand-in for Minecraft 1.16.5's net.minecraft.item.Items: the vanilla items the mod names, written from its calls.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /** Air: the item of empty stacks. */
    public static final Item field_190931_a = register("air", new Item(new Item.Properties()));
    public static final Item GUNPOWDER = register("gunpowder", new Item(new Item.Properties()));
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    /** String. */
    public static final Item field_151007_F = register("string", new Item(new Item.Properties()));
    /** Shears (238 uses). */
    public static final Item field_151097_aZ = register("shears", new Item(new Item.Properties().maxDamage(238)));
    /** Lever. */
    public static final Item field_221746_ci = register("lever", new Item(new Item.Properties()));
    /** Redstone torch. */
    public static final Item field_221764_cr = register("redstone_torch", new Item(new Item.Properties()));
    /** Glowstone dust (framed blocks glow with it; the mod names it by id only). */
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        item.setRegistryName(new ResourceLocation("minecraft", name));
        ForgeRegistries.ITEMS.register(item);
        return item;
    }
}
