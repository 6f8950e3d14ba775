// Stand-in for Minecraft 1.16.5's net.minecraft.util.Util: the members the mod calls, written from its calls.
package net.minecraft.util;

import java.util.function.Consumer;

public final class Util {
    private Util() {
    }

    /** make: runs the initializer on the object and returns it. */
    public static <T> T func_200696_a(T object, Consumer<T> initializer) {
        initializer.accept(object);
        return object;
    }
}
