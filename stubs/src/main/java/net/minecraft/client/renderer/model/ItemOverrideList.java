// Stand-in (skeleton) for net.minecraft.client.renderer.model.ItemOverrideList, which the mod calls; members are added from its calls.
package net.minecraft.client.renderer.model;

public class ItemOverrideList {
}
