// Stand-in (skeleton) for net.portalmod.common.sorted.antline.AntlineActivated, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.antline;

public interface AntlineActivated {
}
