// Stand-in (skeleton) for net.minecraft.state.Property, which the mod calls; members are added from its calls.
package net.minecraft.state;

public class Property {
}
