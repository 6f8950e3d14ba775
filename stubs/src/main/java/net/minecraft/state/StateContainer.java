// Stand-in (skeleton) for net.minecraft.state.StateContainer, which the mod calls; members are added from its calls.
package net.minecraft.state;

public class StateContainer {
}
