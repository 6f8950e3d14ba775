// Stand-in for the portal mod's net.portalmod.core.init.ItemInit: the portal mod's items this mod uses.
package net.portalmod.core.init;

import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.common.items.WrenchItem;
import net.portalmod.common.sorted.portalgun.PortalGun;

public class ItemInit {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "portalmod");

    public static final RegistryObject<Item> WRENCH = ITEMS.register("wrench",
            () -> new WrenchItem(new Item.Properties().func_200917_a(1)));
    public static final RegistryObject<Item> PORTALGUN = ITEMS.register("portalgun",
            () -> new PortalGun(new Item.Properties().func_200917_a(1)));
    public static final RegistryObject<Item> AUTOPORTAL = ITEMS.register("autoportal",
            () -> new BlockItem(BlockInit.AUTOPORTAL.get(), new Item.Properties()));
    public static final RegistryObject<Item> BLACKPLATE = ITEMS.register("blackplate",
            () -> new BlockItem(BlockInit.BLACKPLATE.get(), new Item.Properties()));
    public static final RegistryObject<Item> LUNECAST = ITEMS.register("lunecast",
            () -> new BlockItem(BlockInit.LUNECAST.get(), new Item.Properties()));
    public static final RegistryObject<Item> ANTLINE_INDICATOR = ITEMS.register("antline_indicator",
            () -> new BlockItem(BlockInit.ANTLINE_INDICATOR.get(), new Item.Properties()));
}
