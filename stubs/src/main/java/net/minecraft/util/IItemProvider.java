// Stand-in for Minecraft 1.16.5's net.minecraft.util.IItemProvider: the members the mod calls, written from its calls.
package net.minecraft.util;

import net.minecraft.item.Item;

/** Something that stands for an item (a block or an item). */
public interface IItemProvider {
    /** asItem. */
    Item func_199767_j();
}
