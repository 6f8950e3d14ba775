// Stand-in (skeleton) for net.minecraft.block.material.Material, which the mod calls; members are added from its calls.
package net.minecraft.block.material;

public class Material {
}
