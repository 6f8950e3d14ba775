// Stand-in (skeleton) for net.portalmod.common.sorted.platform.BeamBearer, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.platform;

public interface BeamBearer {
}
