// Stand-in for Minecraft 1.16.5's net.minecraft.tags.ITag: a set of blocks/fluids/items under a name, written from the mod's calls.
package net.minecraft.tags;

import java.util.Set;

import com.google.common.collect.ImmutableSet;

public interface ITag<T> {
    boolean func_230235_a_(T element);

    /** A fixed tag of the given elements. */
    static <T> ITag<T> of(Set<T> elements) {
        ImmutableSet<T> set = ImmutableSet.copyOf(elements);
        return new ITag<T>() {
            @Override
            public boolean func_230235_a_(T element) {
                return set.contains(element);
            }
        };
    }

    /** A tag known by name (as the mod declares its tag fields). */
    interface INamedTag<T> extends ITag<T> {
    }
}
