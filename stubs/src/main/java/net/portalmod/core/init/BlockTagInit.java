// Stand-in (skeleton) for net.portalmod.core.init.BlockTagInit, which the mod calls; members are added from its calls.
package net.portalmod.core.init;

public class BlockTagInit {
}
