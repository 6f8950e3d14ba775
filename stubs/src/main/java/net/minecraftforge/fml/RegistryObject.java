// Stand-in for Forge's net.minecraftforge.fml.RegistryObject: a named handle that resolves to the registered
// entry once its registry has been filled.
package net.minecraftforge.fml;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final IForgeRegistry<?> registry;
    private T value;

    private RegistryObject(ResourceLocation name, IForgeRegistry<?> registry) {
        this.name = name;
        this.registry = registry;
    }

    public static <T, U extends T> RegistryObject<U> of(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry);
    }

    /** The registered entry; throws while the registry holds nothing under this name. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        T v = value;
        if (v == null) {
            v = (T) registry.getValue(name);
            value = v;
        }
        return Objects.requireNonNull(v, () -> "Registry Object not present: " + name);
    }

    public ResourceLocation getId() {
        return name;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
