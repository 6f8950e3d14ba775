// Stand-in for Forge's net.minecraftforge.client.model.data.ModelDataMap: an IModelData backed by a map.
package net.minecraftforge.client.model.data;

import java.util.IdentityHashMap;
import java.util.Map;

public class ModelDataMap implements IModelData {
    private final Map<ModelProperty<?>, Object> backingMap;

    private ModelDataMap(Map<ModelProperty<?>, Object> map) {
        this.backingMap = new IdentityHashMap<>(map);
    }

    @Override
    public boolean hasProperty(ModelProperty<?> prop) {
        return backingMap.containsKey(prop);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(ModelProperty<T> prop) {
        return (T) backingMap.get(prop);
    }

    @Override
    public <T> T setData(ModelProperty<T> prop, T data) {
        if (!prop.test(data)) {
            throw new IllegalArgumentException("Value " + data + " is invalid for property " + prop);
        }
        backingMap.put(prop, data);
        return data;
    }

    public static class Builder {
        private final Map<ModelProperty<?>, Object> defaults = new IdentityHashMap<>();

        public <T> Builder withInitial(ModelProperty<T> prop, T data) {
            if (data != null && !prop.test(data)) {
                throw new IllegalArgumentException("Value " + data + " is invalid for property " + prop);
            }
            defaults.put(prop, data);
            return this;
        }

        public ModelDataMap build() {
            return new ModelDataMap(defaults);
        }
    }
}
