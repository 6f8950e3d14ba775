/*
 * Declares five items in one deferred register for the apertureprops namespace. Each is built by
 * its own item class from properties that set a creative tab and one integer value: 1 for the two
 * cubes, 16 for the rest. The suppliers run only after register(modEventBus) hooks ITEMS onto the
 * mod bus and the item registry event fires.
 */
package org.caldavo.apertureprops.registry;

import net.minecraft.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.caldavo.apertureprops.item.CombustibleLemonItem;
import org.caldavo.apertureprops.item.HeavyDutyPanelItem;
import org.caldavo.apertureprops.item.PistonPanelItem;
import org.caldavo.apertureprops.item.RedirectionCubeItem;
import org.caldavo.apertureprops.item.SchrodingerCubeItem;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "apertureprops");

    /**
     * The name matches the redirection_cube entity in ModEntities. Items and entity types are
     * separate registries, so the same name is allowed in both, as with the other four items here.
     */
    public static final RegistryObject<Item> REDIRECTION_CUBE =
            ITEMS.register("redirection_cube",
                    () -> new RedirectionCubeItem(
                            new Item.Properties()
                                    .func_200916_a(ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS)
                                    .func_200917_a(1)
                    )
            );

    public static final RegistryObject<Item> SCHRODINGER_CUBE =
            ITEMS.register("schrodinger_cube",
                    () -> new SchrodingerCubeItem(
                            new Item.Properties()
                                    .func_200916_a(ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS)
                                    .func_200917_a(1)
                    )
            );

    public static final RegistryObject<Item> COMBUSTIBLE_LEMON =
            ITEMS.register("combustible_lemon",
                    () -> new CombustibleLemonItem(
                            new Item.Properties()
                                    .func_200916_a(ModCreativeTabs.APERTURE_FUNCTIONAL_BLOCKS)
                                    .func_200917_a(16)
                    )
            );

    /**
     * These two use the APERTURE_PROPS tab, while the three above use APERTURE_FUNCTIONAL_BLOCKS.
     * The tab field is read inside the supplier, so it is touched only when the item is built.
     */
    public static final RegistryObject<Item> HEAVY_DUTY_PANEL =
            ITEMS.register("heavy_duty_panel",
                    () -> new HeavyDutyPanelItem(
                            new Item.Properties()
                                    .func_200916_a(ModCreativeTabs.APERTURE_PROPS)
                                    .func_200917_a(16)
                    )
            );

    public static final RegistryObject<Item> PISTON_PANEL =
            ITEMS.register("piston_panel",
                    () -> new PistonPanelItem(
                            new Item.Properties()
                                    .func_200916_a(ModCreativeTabs.APERTURE_PROPS)
                                    .func_200917_a(16)
                    )
            );

    /**
     * Call once with the mod event bus; skipping it leaves every RegistryObject here unresolved.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
