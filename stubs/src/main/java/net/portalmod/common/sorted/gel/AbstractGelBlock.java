// Stand-in (skeleton) for net.portalmod.common.sorted.gel.AbstractGelBlock, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.gel;

public class AbstractGelBlock {
}
