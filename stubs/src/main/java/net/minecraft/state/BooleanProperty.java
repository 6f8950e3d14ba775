// Stand-in for Minecraft 1.16.5's net.minecraft.state.BooleanProperty: a true/false block-state property, written from the mod's calls.
package net.minecraft.state;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * With no equals or hashCode here or in Property, two properties made with one name are different
 * keys, unlike vanilla, where they compare equal.
 */
public class BooleanProperty extends Property<Boolean> {
    private static final List<Boolean> VALUES = List.of(true, false);

    protected BooleanProperty(String name) {
        super(name, Boolean.class);
    }

    public static BooleanProperty func_177716_a(String name) {
        return new BooleanProperty(name);
    }

    public static BooleanProperty create(String name) {
        return func_177716_a(name);
    }

    @Override
    public Collection<Boolean> getAllowedValues() {
        return VALUES;
    }

    @Override
    public String func_177702_a(Boolean value) {
        return value.toString();
    }

    @Override
    public Optional<Boolean> func_185929_b(String value) {
        return "true".equals(value) || "false".equals(value) ? Optional.of(Boolean.parseBoolean(value)) : Optional.empty();
    }
}
