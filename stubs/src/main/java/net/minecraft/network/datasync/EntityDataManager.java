// Stand-in for Minecraft 1.16.5's net.minecraft.network.datasync.EntityDataManager: an entity's synced values.
package net.minecraft.network.datasync;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

public class EntityDataManager {
    // Next free id per entity class; a subclass continues from its nearest superclass with keys.
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Entity entity;
    private final Map<DataParameter<?>, Object> values = new LinkedHashMap<>();
    private final Map<DataParameter<?>, Boolean> dirty = new LinkedHashMap<>();

    public EntityDataManager(Entity entity) {
        this.entity = entity;
    }

    public static synchronized <T> DataParameter<T> func_187226_a(Class<? extends Entity> clazz, IDataSerializer<T> serializer) {
        int id;
        if (NEXT_ID.containsKey(clazz)) {
            id = NEXT_ID.get(clazz);
        } else {
            id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (NEXT_ID.containsKey(c)) {
                    id = NEXT_ID.get(c);
                    break;
                }
            }
        }
        NEXT_ID.put(clazz, id + 1);
        return serializer.func_187161_a(id);
    }

    public <T> void func_187214_a(DataParameter<T> key, T value) {
        if (this.values.containsKey(key)) {
            throw new IllegalArgumentException("Duplicate id value for " + key);
        }
        this.values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T func_187225_a(DataParameter<T> key) {
        if (!this.values.containsKey(key)) {
            throw new IllegalArgumentException("Unregistered data parameter " + key);
        }
        return (T) this.values.get(key);
    }

    public <T> void func_187227_b(DataParameter<T> key, T value) {
        if (!this.values.containsKey(key)) {
            throw new IllegalArgumentException("Unregistered data parameter " + key);
        }
        Object old = this.values.get(key);
        if (old == null ? value != null : !old.equals(value)) {
            this.values.put(key, value);
            this.dirty.put(key, Boolean.TRUE);
            this.entity.func_184206_a(key);
        }
    }

    // Whether any value changed since the host last took the changes.
    public boolean func_187223_a() {
        return !this.dirty.isEmpty();
    }

    // Hands the changed values to the host (for the client copy) and clears the dirty marks.
    public Map<DataParameter<?>, Object> takeDirtyValues() {
        Map<DataParameter<?>, Object> out = new LinkedHashMap<>();
        for (DataParameter<?> key : this.dirty.keySet()) {
            out.put(key, this.values.get(key));
        }
        this.dirty.clear();
        return out;
    }

    // The host applies values carried from the other side's copy of the entity.
    @SuppressWarnings("unchecked")
    public void applyValues(Map<DataParameter<?>, Object> changes) {
        for (Map.Entry<DataParameter<?>, Object> e : changes.entrySet()) {
            if (this.values.containsKey(e.getKey())) {
                this.values.put(e.getKey(), e.getValue());
                this.entity.func_184206_a((DataParameter<Object>) e.getKey());
            }
        }
    }
}
