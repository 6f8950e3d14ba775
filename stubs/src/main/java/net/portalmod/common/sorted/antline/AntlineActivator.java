// Stand-in (skeleton) for net.portalmod.common.sorted.antline.AntlineActivator, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.antline;

public interface AntlineActivator {
}
