// Stand-in for Minecraft 1.16.5's net.minecraft.util.ResourceLocation: the members the mod calls, written from its calls.
package net.minecraft.util;

/** A namespaced id "namespace:path"; the namespace defaults to "minecraft". */
public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    /** Parses "namespace:path", or "path" in the "minecraft" namespace. */
    public ResourceLocation(String location) {
        this(split(location));
    }

    public ResourceLocation(String namespace, String path) {
        this(new String[]{namespace, path});
    }

    private ResourceLocation(String[] parts) {
        this.namespace = parts[0] == null || parts[0].isEmpty() ? "minecraft" : parts[0];
        this.path = parts[1];
        if (!isValidNamespace(this.namespace)) {
            // Both checks throw IllegalArgumentException in this stub, while Minecraft throws its
            // own ResourceLocationException, a RuntimeException that is not an
            // IllegalArgumentException, so a catch written against this stub's exception type
            // would not catch the game's.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + this.namespace + ":" + this.path);
        }
        if (!isValidPath(this.path)) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + this.namespace + ":" + this.path);
        }
    }

    private static String[] split(String location) {
        int colon = location.indexOf(':');
        if (colon < 0) {
            return new String[]{"minecraft", location};
        }
        return new String[]{location.substring(0, colon), location.substring(colon + 1)};
    }

    private static boolean isValidNamespace(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isValidPath(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
                return false;
            }
        }
        return true;
    }

    /** tryCreate: null for an invalid location. */
    public static ResourceLocation func_208304_a(String location) {
        try {
            return new ResourceLocation(location);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** getPath. */
    public String func_110623_a() {
        return path;
    }

    /** getNamespace. */
    public String func_110624_b() {
        return namespace;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResourceLocation)) {
            return false;
        }
        ResourceLocation r = (ResourceLocation) o;
        return namespace.equals(r.namespace) && path.equals(r.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
