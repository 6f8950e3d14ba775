// Stand-in for Minecraft 1.16.5's net.minecraft.state.EnumProperty: a block-state property over enum constants named by IStringSerializable, written from the mod's calls.
package net.minecraft.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.util.IStringSerializable;

public class EnumProperty<T extends Enum<T> & IStringSerializable> extends Property<T> {
    private final List<T> values;
    private final Map<String, T> byName = new HashMap<>();

    protected EnumProperty(String name, Class<T> valueClass, Collection<T> allowed) {
        super(name, valueClass);
        List<T> list = new ArrayList<>(allowed);
        // Sorts the values into enum declaration order, unlike Minecraft, which keeps the order it
        // is given; the first value, which StateContainer takes for the base state, can therefore
        // differ.
        Collections.sort(list);
        if (list.isEmpty()) {
            throw new IllegalArgumentException("Property " + name + " has no values");
        }
        this.values = Collections.unmodifiableList(list);
        for (T value : list) {
            String valueName = value.func_176610_l();
            if (byName.put(valueName, value) != null) {
                throw new IllegalArgumentException("Property " + name + " has two values named " + valueName);
            }
        }
    }

    public static <T extends Enum<T> & IStringSerializable> EnumProperty<T> func_177709_a(String name, Class<T> valueClass) {
        return new EnumProperty<>(name, valueClass, Arrays.asList(valueClass.getEnumConstants()));
    }

    @Override
    public Collection<T> getAllowedValues() {
        return values;
    }

    @Override
    public String func_177702_a(T value) {
        return value.func_176610_l();
    }

    @Override
    public Optional<T> func_185929_b(String value) {
        return Optional.ofNullable(byName.get(value));
    }
}
