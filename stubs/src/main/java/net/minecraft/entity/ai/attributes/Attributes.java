// Stand-in (skeleton) for net.minecraft.entity.ai.attributes.Attributes, which the mod calls; members are added from its calls.
package net.minecraft.entity.ai.attributes;

public class Attributes {
}
