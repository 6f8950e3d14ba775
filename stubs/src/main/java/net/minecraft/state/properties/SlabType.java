// Stand-in (skeleton) for net.minecraft.state.properties.SlabType, which the mod calls; members are added from its calls.
package net.minecraft.state.properties;

public class SlabType {
}
