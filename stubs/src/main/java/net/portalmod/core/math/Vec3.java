// Stand-in (skeleton) for net.portalmod.core.math.Vec3, which the mod calls; members are added from its calls.
package net.portalmod.core.math;

public class Vec3 {
}
