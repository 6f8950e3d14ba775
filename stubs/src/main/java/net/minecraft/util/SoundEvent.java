// Stand-in for Minecraft 1.16.5's net.minecraft.util.SoundEvent: the members the mod calls, written from its calls.
package net.minecraft.util;

import net.minecraftforge.registries.ForgeRegistryEntry;

/** A named sound; worlds record the sounds played. */
public class SoundEvent extends ForgeRegistryEntry<SoundEvent> {
    private final ResourceLocation name;

    public SoundEvent(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SoundEvent[" + name + "]";
    }
}
