// Stand-in (skeleton) for net.portalmod.core.math.AABBUtil, which the mod calls; members are added from its calls.
package net.portalmod.core.math;

public class AABBUtil {
}
