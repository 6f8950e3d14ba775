// Stand-in for the portal mod's net.portalmod.core.init.SoundInit: the portal mod's sounds this mod plays or looks up by id.
package net.portalmod.core.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundInit {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "portalmod");

    public static final RegistryObject<SoundEvent> PORTAL_OPEN = register("portal.open");
    public static final RegistryObject<SoundEvent> CHAMBER_LIGHTS_FLICKER = register("block.chamber_lights.flicker");
    public static final RegistryObject<SoundEvent> WRENCH_USE = register("item.wrench.use");

    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> new SoundEvent(new ResourceLocation("portalmod", name)));
    }
}
