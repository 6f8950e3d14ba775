// Stand-in for the portal mod's @Mod class (mod id "portalmod"): registers its registries on the mod event bus.
package net.portalmod;

import net.minecraft.entity.MobEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.portalmod.common.sorted.portal.PortalManager;
import net.portalmod.core.config.PortalModConfigManager;
import net.portalmod.core.init.BlockInit;
import net.portalmod.core.init.EntityInit;
import net.portalmod.core.init.ItemInit;
import net.portalmod.core.init.PacketInit;
import net.portalmod.core.init.SoundInit;
import net.portalmod.core.init.TileEntityTypeInit;

@Mod(PortalMod.MODID)
public class PortalMod {
    public static final String MODID = "portalmod";

    public PortalMod() {
        register(FMLJavaModLoadingContext.get().getModEventBus());
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, PortalModConfigManager.CLIENT_SPEC);
        MinecraftForge.EVENT_BUS.addListener(TickEvent.WorldTickEvent.class, event -> {
            if (event.phase == TickEvent.Phase.END && !event.world.field_72995_K)
                PortalManager.getInstance().tick();
        });
    }

    /** Puts the portal mod's deferred registers on the bus (they must fill before the dependent mod's) and sets up its channel. */
    public static void register(IEventBus modBus) {
        BlockInit.BLOCKS.register(modBus);
        ItemInit.ITEMS.register(modBus);
        SoundInit.SOUNDS.register(modBus);
        EntityInit.ENTITIES.register(modBus);
        TileEntityTypeInit.TILE_ENTITIES.register(modBus);
        PacketInit.init();
        modBus.addListener(EntityAttributeCreationEvent.class,
                event -> event.put(EntityInit.TURRET.get(), MobEntity.func_233666_p_().func_233813_a_()));
    }
}
