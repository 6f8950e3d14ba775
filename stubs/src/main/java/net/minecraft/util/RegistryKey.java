// Stand-in for Minecraft 1.16.5's net.minecraft.util.RegistryKey: the members the mod and the world stand-ins call, written from their calls.
package net.minecraft.util;

/** A typed key: the registry's name and the entry's location. Keys are interned, so equal keys are the same object. */
public final class RegistryKey<T> {
    private static final java.util.Map<String, RegistryKey<?>> INTERNED = new java.util.concurrent.ConcurrentHashMap<>();

    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private RegistryKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    /** getOrCreateKey from the registry's name and the entry's location. */
    @SuppressWarnings("unchecked")
    public static <T> RegistryKey<T> func_240903_a_(ResourceLocation registryName, ResourceLocation location) {
        return (RegistryKey<T>) INTERNED.computeIfAbsent(registryName + ":" + location, k -> new RegistryKey<>(registryName, location));
    }

    /** getLocation. */
    public ResourceLocation func_240901_a_() {
        return location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registryName + " / " + location + "]";
    }
}
