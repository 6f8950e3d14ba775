// Stand-in (skeleton) for net.minecraft.entity.item.ItemEntity, which the mod calls; members are added from its calls.
package net.minecraft.entity.item;

public class ItemEntity {
}
