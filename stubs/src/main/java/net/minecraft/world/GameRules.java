// Stand-in for Minecraft 1.16.5's net.minecraft.world.GameRules: registered rules and one world's values of them.
package net.minecraft.world;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    // Every registered rule, in registration order.
    private static final Map<RuleKey<?>, RuleType<?>> RULES = new LinkedHashMap<>();

    private final Map<RuleKey<?>, RuleValue<?>> values = new LinkedHashMap<>();

    public GameRules() {
        synchronized (RULES) {
            for (Map.Entry<RuleKey<?>, RuleType<?>> e : RULES.entrySet()) {
                this.values.put(e.getKey(), e.getValue().func_223579_a());
            }
        }
    }

    public static <T extends RuleValue<T>> RuleKey<T> func_234903_a_(String name, Category category, RuleType<T> type) {
        RuleKey<T> key = new RuleKey<>(name, category);
        synchronized (RULES) {
            if (RULES.containsKey(key)) {
                throw new IllegalStateException("Duplicate game rule registration for " + name);
            }
            RULES.put(key, type);
        }
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends RuleValue<T>> T func_223585_a(RuleKey<T> key) {
        RuleValue<?> value = this.values.get(key);
        if (value == null) {
            // A rule registered after this world's rules were made gets its default value.
            RuleType<?> type;
            synchronized (RULES) {
                type = RULES.get(key);
            }
            // Minecraft's get only reads this world's map and gives null for a key missing from
            // it. This stub instead fills in the default for any registered key, and it throws
            // only for a name that was never registered.
            if (type == null) {
                throw new IllegalArgumentException("Unknown game rule " + key);
            }
            value = type.func_223579_a();
            this.values.put(key, value);
        }
        return (T) value;
    }

    public boolean func_223586_b(RuleKey<BooleanValue> key) {
        return this.func_223585_a(key).func_223572_a();
    }

    // The registered rule with this name, or null (for the gamerule command).
    @Nullable
    public static RuleKey<?> byName(String name) {
        synchronized (RULES) {
            for (RuleKey<?> key : RULES.keySet()) {
                if (key.func_223576_a().equals(name)) return key;
            }
        }
        return null;
    }

    public enum Category {
        PLAYER,
        MOBS,
        SPAWNING,
        DROPS,
        UPDATES,
        CHAT,
        MISC
    }

    public static final class RuleKey<T extends RuleValue<T>> {
        private final String name;
        private final Category category;

        public RuleKey(String name, Category category) {
            this.name = name;
            this.category = category;
        }

        public String func_223576_a() {
            return this.name;
        }

        public Category func_234911_b_() {
            return this.category;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof RuleKey && ((RuleKey<?>) o).name.equals(this.name);
        }

        @Override
        public int hashCode() {
            return this.name.hashCode();
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    public static class RuleType<T extends RuleValue<T>> {
        private final Function<RuleType<T>, T> factory;

        public RuleType(Function<RuleType<T>, T> factory) {
            this.factory = factory;
        }

        public T func_223579_a() {
            return this.factory.apply(this);
        }
    }

    public abstract static class RuleValue<T extends RuleValue<T>> {
        protected final RuleType<T> field_223563_a;

        public RuleValue(RuleType<T> type) {
            this.field_223563_a = type;
        }

        // Sets the value from its text form (gamerule command).
        public abstract void func_223553_a(String value);

        public abstract String func_223552_b();

        @Override
        public String toString() {
            return this.func_223552_b();
        }
    }

    public static class BooleanValue extends RuleValue<BooleanValue> {
        private boolean value;

        public BooleanValue(RuleType<BooleanValue> type, boolean value) {
            super(type);
            this.value = value;
        }

        // Rule type of a boolean rule with this default; the mod finds it by reflection under this name.
        public static RuleType<BooleanValue> func_223568_b(boolean defaultValue) {
            return new RuleType<>(type -> new BooleanValue(type, defaultValue));
        }

        public boolean func_223572_a() {
            return this.value;
        }

        public void func_223570_a(boolean value, @Nullable MinecraftServer server) {
            this.value = value;
        }

        @Override
        public void func_223553_a(String value) {
            this.value = Boolean.parseBoolean(value);
        }

        @Override
        public String func_223552_b() {
            return Boolean.toString(this.value);
        }
    }
}
