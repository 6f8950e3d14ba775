// Stand-in for Minecraft 1.16.5's net.minecraft.state.Property: a named block-state property with its allowed values, written from the mod's calls.
package net.minecraft.state;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    /** The property's name, e.g. "facing". */
    public String func_177701_a() {
        return name;
    }

    /** The allowed values, in their natural order. */
    public abstract Collection<T> getAllowedValues();

    public Class<T> getValueClass() {
        return valueClass;
    }

    /** The name of one value, as used in state strings. */
    public abstract String func_177702_a(T value);

    /** The value with the given name, if allowed. */
    public abstract Optional<T> func_185929_b(String value);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", values=" + getAllowedValues() + "}";
    }
}
