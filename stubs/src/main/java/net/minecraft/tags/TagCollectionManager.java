// Stand-in for Minecraft 1.16.5's net.minecraft.tags.TagCollectionManager: the tags currently bound (set by the host when the server starts); named tags read through it.
package net.minecraft.tags;

import javax.annotation.Nullable;

public class TagCollectionManager {
    @Nullable
    private static volatile ITagCollectionSupplier manager;

    /** The bound tags; null until the host binds them. */
    @Nullable
    public static ITagCollectionSupplier getManager() {
        return manager;
    }

    /** Binds the tags (the host does this when tags are loaded, e.g. at server start). */
    public static void setManager(ITagCollectionSupplier tags) {
        manager = tags;
    }
}
