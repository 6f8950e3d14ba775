// Stand-in for Forge's net.minecraftforge.fml.common.Mod: marks the mod class and its auto-registered
// event subscribers (read at run time by the host's launcher).
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** The mod id. */
    String value();

    /** A class whose static @SubscribeEvent methods are registered on load (see AutomaticEventSubscriber). */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        /** The physical sides on which the class is registered. */
        Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };

        /** The mod the class belongs to; empty means the mod being loaded. */
        String modid() default "";

        Bus bus() default Bus.FORGE;

        enum Bus {
            /** The global game bus, MinecraftForge.EVENT_BUS. */
            FORGE,
            /** The mod's own lifecycle and registry bus. */
            MOD
        }
    }
}
