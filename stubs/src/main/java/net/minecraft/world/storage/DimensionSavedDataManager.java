// Stand-in for Minecraft 1.16.5's net.minecraft.world.storage.DimensionSavedDataManager: a world's saved data by name.
package net.minecraft.world.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;

public class DimensionSavedDataManager {
    private final Map<String, WorldSavedData> data = new HashMap<>();
    // Saved tags by name: what a save wrote, read back by the next get of that name.
    private final Map<String, CompoundNBT> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215752_a(Supplier<T> factory, String name) {
        T existing = this.func_215753_b(factory, name);
        if (existing != null) {
            return existing;
        }
        T created = factory.get();
        this.func_215757_a(created);
        return created;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215753_b(Supplier<T> factory, String name) {
        WorldSavedData present = this.data.get(name);
        if (present == null && this.saved.containsKey(name)) {
            T loaded = factory.get();
            loaded.func_76184_a(this.saved.get(name));
            this.data.put(name, loaded);
            present = loaded;
        }
        return (T) present;
    }

    public void func_215757_a(WorldSavedData value) {
        this.data.put(value.func_195925_e(), value);
    }

    // Writes every dirty entry to its saved tag and clears the dirty mark.
    public void func_215755_a() {
        for (WorldSavedData value : this.data.values()) {
            if (value.func_76188_b()) {
                this.saved.put(value.func_195925_e(), value.func_189551_b(new CompoundNBT()));
                value.func_76186_a(false);
            }
        }
    }
}
