// Stand-in for Minecraft 1.16.5's net.minecraft.state.StateContainer: the properties of an owner and its canonical states, written from the mod's calls.
package net.minecraft.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * Properties are kept sorted by name. States are made on first use (one instance per combination of
 * values), so owners with many properties cost nothing up front; {@link #func_177619_a()} lists them all.
 */
public class StateContainer<O, S extends StateHolder<O, S>> {
    private static final Pattern NAME_PATTERN = Pattern.compile("^[a-z0-9_]+$");

    private final O owner;
    private final ImmutableList<Property<?>> properties;
    private final Map<String, Property<?>> byName;
    private final IFactory<O, S> factory;
    /**
     * Minecraft builds every state, along with each state's table of neighbours, in its
     * constructor. Here a state is built only when stateFor first meets its key, and each with
     * call rebuilds the value map and looks it up instead of reading a table.
     */
    private final Map<List<Object>, S> states = new ConcurrentHashMap<>();
    private final S baseState;
    private volatile ImmutableList<S> validStates;

    /** Makes a state for an owner and its values. */
    public interface IFactory<O, S> {
        S create(O owner, ImmutableMap<Property<?>, Comparable<?>> values);
    }

    private StateContainer(O owner, IFactory<O, S> factory, Collection<Property<?>> props) {
        this.owner = owner;
        this.factory = factory;
        List<Property<?>> sorted = new ArrayList<>(props);
        sorted.sort(Comparator.comparing(Property::func_177701_a));
        this.properties = ImmutableList.copyOf(sorted);
        Map<String, Property<?>> names = new HashMap<>();
        for (Property<?> p : sorted) {
            names.put(p.func_177701_a(), p);
        }
        this.byName = names;
        ImmutableMap.Builder<Property<?>, Comparable<?>> first = ImmutableMap.builder();
        for (Property<?> p : sorted) {
            first.put(p, p.getAllowedValues().iterator().next());
        }
        this.baseState = stateFor(first.build());
    }

    private S stateFor(ImmutableMap<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(StateHolder.keyOf(values), key -> {
            S state = factory.create(owner, values);
            state.setContainer(this);
            return state;
        });
    }

    S stateWith(ImmutableMap<Property<?>, Comparable<?>> values, Property<?> property, Comparable<?> value) {
        ImmutableMap.Builder<Property<?>, Comparable<?>> b = ImmutableMap.builder();
        for (Property<?> p : properties) {
            b.put(p, p == property ? value : values.get(p));
        }
        return stateFor(b.build());
    }

    /** The state with every property at its first allowed value. */
    public S func_177621_b() {
        return baseState;
    }

    public S getBaseState() {
        return func_177621_b();
    }

    /** Every state, one per combination of values. */
    public ImmutableList<S> func_177619_a() {
        // Minecraft returns the list it filled in its constructor. Here the first call builds the
        // list from all combinations, and later calls reuse it.
        ImmutableList<S> all = validStates;
        if (all == null) {
            List<ImmutableMap<Property<?>, Comparable<?>>> combos = new ArrayList<>();
            combos.add(ImmutableMap.of());
            for (Property<?> p : properties) {
                List<ImmutableMap<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (ImmutableMap<Property<?>, Comparable<?>> combo : combos) {
                    for (Comparable<?> value : p.getAllowedValues()) {
                        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(combo);
                        m.put(p, value);
                        next.add(ImmutableMap.copyOf(m));
                    }
                }
                combos = next;
            }
            ImmutableList.Builder<S> b = ImmutableList.builder();
            for (ImmutableMap<Property<?>, Comparable<?>> combo : combos) {
                b.add(stateFor(combo));
            }
            all = b.build();
            validStates = all;
        }
        return all;
    }

    public Property<?> func_185920_a(String name) {
        return byName.get(name);
    }

    /** Collects the properties an owner declares, then makes its container. */
    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> func_206894_a(Property<?>... props) {
            for (Property<?> p : props) {
                String name = p.func_177701_a();
                if (!NAME_PATTERN.matcher(name).matches()) {
                    throw new IllegalArgumentException(owner + " has invalidly named property: " + name);
                }
                if (p.getAllowedValues().size() <= 1) {
                    throw new IllegalArgumentException(owner + " attempted to use property " + name + " with <= 1 possible values");
                }
                for (Object value : p.getAllowedValues()) {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    String valueName = ((Property) p).func_177702_a((Comparable) value);
                    if (!NAME_PATTERN.matcher(valueName).matches()) {
                        throw new IllegalArgumentException(owner + " has property: " + name + " with invalidly named value: " + valueName);
                    }
                }
                if (properties.containsKey(name)) {
                    throw new IllegalArgumentException(owner + " has duplicate property: " + name);
                }
                properties.put(name, p);
            }
            return this;
        }

        public Builder<O, S> add(Property<?>... props) {
            return func_206894_a(props);
        }

        public StateContainer<O, S> create(IFactory<O, S> factory) {
            return new StateContainer<>(owner, factory, properties.values());
        }
    }
}
