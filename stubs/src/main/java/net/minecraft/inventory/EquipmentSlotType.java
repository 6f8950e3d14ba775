// Stand-in (skeleton) for net.minecraft.inventory.EquipmentSlotType, which the mod calls; members are added from its calls.
package net.minecraft.inventory;

public class EquipmentSlotType {
}
