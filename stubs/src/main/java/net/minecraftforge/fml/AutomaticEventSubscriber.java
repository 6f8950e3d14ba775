// Stand-in for Forge's net.minecraftforge.fml.AutomaticEventSubscriber: registers a mod's
// @Mod.EventBusSubscriber classes on the bus and side they name (the host's launcher passes the classes).
package net.minecraftforge.fml;

import java.util.Arrays;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AutomaticEventSubscriber {
    private static final Logger LOGGER = LogManager.getLogger();

    private AutomaticEventSubscriber() {
    }

    /**
     * Registers (as a class, so its static @SubscribeEvent methods) each candidate carrying
     * {@link Mod.EventBusSubscriber} whose modid is the mod's id or empty and whose sides include
     * {@code dist}; MOD-bus classes go on the mod's own bus.
     */
    public static void inject(ModContainer mod, Iterable<Class<?>> candidates, Dist dist) {
        for (Class<?> cls : candidates) {
            Mod.EventBusSubscriber ann = cls.getAnnotation(Mod.EventBusSubscriber.class);
            if (ann == null) {
                continue;
            }
            if (!ann.modid().isEmpty() && !ann.modid().equals(mod.getModId())) {
                continue;
            }
            if (!Arrays.asList(ann.value()).contains(dist)) {
                continue;
            }
            LOGGER.debug("Auto-subscribing {} to {}", cls.getName(), ann.bus());
            if (ann.bus() == Mod.EventBusSubscriber.Bus.MOD) {
                mod.getEventBus().register(cls);
            } else {
                MinecraftForge.EVENT_BUS.register(cls);
            }
        }
    }
}
