// Stand-in for Minecraft 1.16.5's net.minecraft.tags.ITagCollection: the tags of one kind by name, written from the mod's calls.
package net.minecraft.tags;

import java.util.Collections;
import java.util.Map;

import com.google.common.collect.ImmutableMap;

import net.minecraft.util.ResourceLocation;

public interface ITagCollection<T> {
    Map<ResourceLocation, ITag<T>> getTagMap();

    /** The tag with the name, or an empty tag if there is none. */
    default ITag<T> func_241834_b(ResourceLocation name) {
        ITag<T> tag = getTagMap().get(name);
        return tag != null ? tag : ITag.of(Collections.emptySet());
    }

    static <T> ITagCollection<T> of(Map<ResourceLocation, ITag<T>> tags) {
        ImmutableMap<ResourceLocation, ITag<T>> copy = ImmutableMap.copyOf(tags);
        return () -> copy;
    }
}
