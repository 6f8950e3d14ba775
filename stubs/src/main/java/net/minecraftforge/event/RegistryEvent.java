// Stand-in for Forge's net.minecraftforge.event.RegistryEvent: the registry events the loader posts on mod buses.
package net.minecraftforge.event;

import java.util.List;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.registries.IForgeRegistry;

public class RegistryEvent<T> extends GenericEvent<T> {
    RegistryEvent(Class<T> type) {
        super(type);
    }

    /** Posted once per registry; DeferredRegisters create and register their entries on it. */
    public static class Register<T> extends RegistryEvent<T> {
        private final IForgeRegistry<T> registry;

        public Register(IForgeRegistry<T> registry) {
            super(registry.getRegistrySuperType());
            this.registry = registry;
        }

        public IForgeRegistry<T> getRegistry() {
            return registry;
        }
    }

    /** Posted for saved names the registry no longer holds; listeners may remap each one. */
    public static class MissingMappings<T> extends RegistryEvent<T> {
        private final List<Mapping<T>> mappings;

        public MissingMappings(IForgeRegistry<T> registry, List<Mapping<T>> mappings) {
            super(registry.getRegistrySuperType());
            this.mappings = List.copyOf(mappings);
        }

        public List<Mapping<T>> getAllMappings() {
            return mappings;
        }

        public static class Mapping<T> {
            public final ResourceLocation key;
            private T target;

            public Mapping(ResourceLocation key) {
                this.key = key;
            }

            public void remap(T target) {
                this.target = target;
            }

            /** The entry this name was remapped to, or null. */
            public T getTarget() {
                return target;
            }
        }
    }
}
