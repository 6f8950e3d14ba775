// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry: the map behind an IForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Class<V> superType;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();

    public ForgeRegistry(ResourceLocation name, Class<V> superType) {
        this.name = name;
        this.superType = superType;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public Class<V> getRegistrySuperType() {
        return superType;
    }

    @Override
    public void register(V value) {
        ResourceLocation key = value instanceof IForgeRegistryEntry<?> entry ? entry.getRegistryName() : null;
        if (key == null) {
            throw new IllegalArgumentException("Can't register " + value + " in " + name + " without a registry name");
        }
        register(key, value);
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (value == null) {
            throw new IllegalArgumentException("Can't register null under " + key + " in " + name);
        }
        // Any repeated name throws here, whereas Forge replaces the entry when the registry allows
        // overrides.
        if (byName.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        }
        if (value instanceof IForgeRegistryEntry<?> entry) {
            if (entry.getRegistryName() == null) {
                entry.setRegistryName(key);
            } else if (!entry.getRegistryName().equals(key)) {
                throw new IllegalStateException("Entry named " + entry.getRegistryName() + " registered as " + key);
            }
        }
        byName.put(key, value);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return byName.containsKey(key);
    }

    /** The entry under that name, or null when there is none. */
    @Override
    public synchronized V getValue(ResourceLocation key) {
        // An unknown name gives null here even for blocks and items, whereas Forge gives a
        // defaulted registry's default entry.
        return byName.get(key);
    }

    @Override
    public synchronized Collection<V> getValues() {
        return List.copyOf(byName.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
