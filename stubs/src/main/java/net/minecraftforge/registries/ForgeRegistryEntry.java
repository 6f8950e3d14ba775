// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistryEntry: base of registrable game objects
// (blocks, items, sounds, entity types, ...), holding the registry name given at registration.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;

public abstract class ForgeRegistryEntry<V> implements IForgeRegistryEntry<V> {
    private ResourceLocation registryName;

    @Override
    @SuppressWarnings("unchecked")
    public final V setRegistryName(ResourceLocation name) {
        if (registryName != null) {
            throw new IllegalStateException("Attempted to set registry name with existing registry name! New: "
                    + name + " Old: " + registryName);
        }
        registryName = name;
        return (V) this;
    }

    /** A name without a namespace is put in the namespace of the mod being loaded. */
    public final V setRegistryName(String name) {
        if (name.indexOf(':') >= 0) {
            return setRegistryName(new ResourceLocation(name));
        }
        String namespace;
        try {
            namespace = ModLoadingContext.get().getActiveContainer().getModId();
        } catch (IllegalStateException e) {
            namespace = "minecraft";
        }
        return setRegistryName(new ResourceLocation(namespace, name));
    }

    @Override
    public final ResourceLocation getRegistryName() {
        return registryName;
    }
}
