// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec: a tree of typed, ranged values built with a
// Builder; values read their default until a config file is loaded (a small TOML subset: sections, key = value).
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Forge's spec has no load(Path); the mod loader reads its files with a full TOML parser. Here
 * load and save handle only a small subset of TOML.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /**
     * Reads the file (when present), keeps each value that parses and passes its check, resets the
     * others to their default, and writes the corrected file back.
     */
    public void load(Path file) throws IOException {
        Map<String, String> raw = Files.exists(file) ? parse(Files.readAllLines(file, StandardCharsets.UTF_8))
                : Collections.emptyMap();
        for (ConfigValue<?> v : values) {
            v.loadFrom(raw.get(String.join(".", v.getPath())));
        }
        save(file);
    }

    public void save(Path file) throws IOException {
        StringBuilder out = new StringBuilder();
        List<String> section = List.of();
        for (ConfigValue<?> v : values) {
            List<String> parent = v.getPath().subList(0, v.getPath().size() - 1);
            if (!parent.equals(section)) {
                section = parent;
                out.append('\n').append('[').append(String.join(".", parent)).append("]\n");
            }
            for (String line : v.comment) {
                out.append("#").append(line).append('\n');
            }
            if (v.rangeText != null) {
                out.append("#Range: ").append(v.rangeText).append('\n');
            }
            out.append(v.getPath().get(v.getPath().size() - 1)).append(" = ").append(format(v.get())).append('\n');
        }
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        Files.writeString(file, out.toString().stripLeading(), StandardCharsets.UTF_8);
    }

    private static String format(Object value) {
        return value instanceof String s ? "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : String.valueOf(value);
    }

    private static Map<String, String> parse(List<String> lines) {
        Map<String, String> out = new LinkedHashMap<>();
        String prefix = "";
        for (String line : lines) {
            String t = line.trim();
            if (t.isEmpty() || t.startsWith("#")) {
                continue;
            }
            if (t.startsWith("[") && t.endsWith("]")) {
                prefix = t.substring(1, t.length() - 1).trim() + ".";
                continue;
            }
            int eq = t.indexOf('=');
            if (eq > 0) {
                // Text after the '=' is kept whole, so a trailing "# note" becomes part of the
                // value, which then fails to parse and falls back to the default; TOML, which
                // Forge's files use, allows such comments.
                out.put(prefix + t.substring(0, eq).trim(), t.substring(eq + 1).trim());
            }
        }
        return out;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private List<String> pendingComment = List.of();

        public Builder comment(String... comment) {
            pendingComment = List.of(comment);
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when only "
                        + currentPath.size() + " elements on the stack");
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) defaultValue.getClass();
            return add(new ConfigValue<>(fullPath(path), defaultValue, s -> parseAs(type, s), type::isInstance, null));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Config spec built with unpopped sections: " + currentPath);
            }
            return new ForgeConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            ((ConfigValue<?>) value).comment = pendingComment;
            pendingComment = List.of();
            values.add(value);
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            return full;
        }

        private static Object parseAs(Class<?> type, String s) {
            if (type == String.class) {
                // Only double-quoted strings are read and only the \" and \\ escapes are undone,
                // while TOML also has escapes such as \n and single-quoted literal strings; those
                // give null here and so reset to the default.
                return s.startsWith("\"") && s.endsWith("\"") && s.length() >= 2
                        ? s.substring(1, s.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
            }
            if (type == Boolean.class) {
                return s.equals("true") ? Boolean.TRUE : s.equals("false") ? Boolean.FALSE : null;
            }
            if (type == Integer.class) {
                return Integer.valueOf(s);
            }
            if (type == Long.class) {
                return Long.valueOf(s);
            }
            if (type == Double.class) {
                return Double.valueOf(s);
            }
            return null;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Function<String, Object> parser;
        private final Predicate<Object> validator;
        private final String rangeText;
        private List<String> comment = List.of();
        private T value;

        ConfigValue(List<String> path, T defaultValue, Function<String, Object> parser, Predicate<Object> validator,
                String rangeText) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.parser = parser;
            this.validator = validator;
            this.rangeText = rangeText;
        }

        public List<String> getPath() {
            return path;
        }

        /** The loaded value, or the default while no config has been loaded. */
        @Override
        public T get() {
            T v = value;
            return v != null ? v : defaultValue;
        }

        public void set(T newValue) {
            if (!validator.test(newValue)) {
                throw new IllegalArgumentException("Invalid value " + newValue + " for " + String.join(".", path));
            }
            value = newValue;
        }

        @SuppressWarnings("unchecked")
        void loadFrom(String text) {
            Object parsed = null;
            if (text != null) {
                try {
                    parsed = parser.apply(text);
                } catch (RuntimeException e) {
                    parsed = null;
                }
            }
            // A number outside min ~ max resets to the default here, whereas Forge's range check
            // clamps it to the nearest bound.
            value = parsed != null && validator.test(parsed) ? (T) parsed : defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, s -> {
                double d = Double.parseDouble(s);
                return d == Math.rint(d) ? (Object) (int) d : null;
            }, o -> o instanceof Integer i && i >= min && i <= max, min + " ~ " + max);
            if (defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Default " + defaultValue + " outside " + min + " ~ " + max);
            }
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, Double::valueOf,
                    o -> o instanceof Double d && d >= min && d <= max, min + " ~ " + max);
            if (defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Default " + defaultValue + " outside " + min + " ~ " + max);
            }
        }
    }
}
