// Stand-in (skeleton) for net.portalmod.common.sorted.cube.CubeRenderer, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.cube;

public class CubeRenderer {
}
