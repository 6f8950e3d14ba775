// Stand-in (skeleton) for net.portalmod.common.blocks.InteractKeyInteractable, which the mod calls; members are added from its calls.
package net.portalmod.common.blocks;

public interface InteractKeyInteractable {
}
