// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry: a name-to-object registry of one kind.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.util.ResourceLocation;

/** Iterating a registry goes over its entries in registration order. */
public interface IForgeRegistry<V> extends Iterable<V> {
    /** The registry's own name, e.g. minecraft:block. */
    ResourceLocation getRegistryName();

    Class<V> getRegistrySuperType();

    /** Registers an entry under the registry name it already carries. */
    void register(V value);

    /** Registers an entry under a name, giving the entry that name when it has none. */
    void register(ResourceLocation name, V value);

    boolean containsKey(ResourceLocation key);

    V getValue(ResourceLocation key);

    Collection<V> getValues();
}
