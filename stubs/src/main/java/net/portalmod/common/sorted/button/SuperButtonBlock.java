// Stand-in (skeleton) for net.portalmod.common.sorted.button.SuperButtonBlock, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.button;

public class SuperButtonBlock {
}
