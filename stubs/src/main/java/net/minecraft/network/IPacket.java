// Stand-in (skeleton) for net.minecraft.network.IPacket, which the mod calls; members are added from its calls.
package net.minecraft.network;

public class IPacket {
}
