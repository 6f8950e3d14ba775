// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.model.ItemOverrideList: a baked model's item overrides; the stand-in has none.
package net.minecraft.client.renderer.model;

public class ItemOverrideList {
    /** The empty list. */
    public static final ItemOverrideList EMPTY = new ItemOverrideList();
}
