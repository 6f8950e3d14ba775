// Stand-in for Minecraft 1.16.5's net.minecraft.state.StateHolder: one combination of property values of an owner (a block or a fluid), written from the mod's calls.
package net.minecraft.state;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.common.collect.ImmutableMap;

/**
 * States are canonical: the container hands out one instance per combination of values, so states
 * compare by identity and {@code with} returns the shared instance.
 */
public abstract class StateHolder<O, S extends StateHolder<O, S>> {
    protected final O owner;
    private final ImmutableMap<Property<?>, Comparable<?>> values;
    private StateContainer<O, S> container;

    protected StateHolder(O owner, ImmutableMap<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    void setContainer(StateContainer<O, S> container) {
        this.container = container;
    }

    /** The value of a property; throws if this state has no such property. */
    public <T extends Comparable<T>> T func_177229_b(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>> T get(Property<T> property) {
        return func_177229_b(property);
    }

    /** The state with one property set to the value; throws if the property or value is not allowed. */
    public <T extends Comparable<T>, V extends T> S func_206870_a(Property<T> property, V value) {
        Comparable<?> current = values.get(property);
        if (current == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (current.equals(value)) {
            return self();
        }
        if (!property.getAllowedValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
        }
        return container.stateWith(values, property, value);
    }

    public <T extends Comparable<T>, V extends T> S with(Property<T> property, V value) {
        return func_206870_a(property, value);
    }

    public boolean func_235901_b_(Property<?> property) {
        return values.containsKey(property);
    }

    /** The state with the property moved to its next allowed value, wrapping around. */
    public <T extends Comparable<T>> S func_235896_a_(Property<T> property) {
        T current = func_177229_b(property);
        Collection<T> allowed = property.getAllowedValues();
        Iterator<T> it = allowed.iterator();
        T next = null;
        while (it.hasNext()) {
            if (it.next().equals(current)) {
                next = it.hasNext() ? it.next() : allowed.iterator().next();
                break;
            }
        }
        return func_206870_a(property, next);
    }

    public Collection<Property<?>> func_235904_r_() {
        return values.keySet();
    }

    public ImmutableMap<Property<?>, Comparable<?>> func_206871_b() {
        return values;
    }

    @SuppressWarnings("unchecked")
    private S self() {
        return (S) this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(owner));
        if (!values.isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                Property p = e.getKey();
                sb.append(p.func_177701_a()).append('=').append(p.func_177702_a(e.getValue()));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    static List<Object> keyOf(Map<Property<?>, Comparable<?>> values) {
        return List.copyOf(values.values());
    }
}
