// Stand-in (skeleton) for net.minecraft.item.ItemUseContext, which the mod calls; members are added from its calls.
package net.minecraft.item;

public class ItemUseContext {
}
