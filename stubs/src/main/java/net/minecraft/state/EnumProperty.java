// Stand-in (skeleton) for net.minecraft.state.EnumProperty, which the mod calls; members are added from its calls.
package net.minecraft.state;

public class EnumProperty {
}
