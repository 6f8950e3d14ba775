// Stand-in (skeleton) for net.portalmod.core.init.PacketInit, which the mod calls; members are added from its calls.
package net.portalmod.core.init;

public class PacketInit {
}
