// Stand-in (skeleton) for net.portalmod.common.sorted.platform.PlatformBlock, which the mod calls; members are added from its calls.
package net.portalmod.common.sorted.platform;

public class PlatformBlock {
}
