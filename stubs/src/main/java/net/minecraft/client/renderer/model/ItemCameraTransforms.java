// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.model.ItemCameraTransforms: the item display transforms a baked model hands out; nothing draws them.
package net.minecraft.client.renderer.model;

public class ItemCameraTransforms {
    /** The default, untransformed set. */
    public static final ItemCameraTransforms DEFAULT = new ItemCameraTransforms();
}
