// Stand-in (skeleton) for net.minecraft.item.BlockItemUseContext, which the mod calls; members are added from its calls.
package net.minecraft.item;

public class BlockItemUseContext {
}
