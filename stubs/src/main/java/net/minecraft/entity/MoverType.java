// Stand-in for Minecraft 1.16.5's net.minecraft.entity.MoverType: what caused an entity's move.
package net.minecraft.entity;

public enum MoverType {
    SELF,
    PLAYER,
    PISTON,
    SHULKER_BOX,
    SHULKER
}
