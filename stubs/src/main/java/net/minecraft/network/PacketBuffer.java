// Stand-in (skeleton) for net.minecraft.network.PacketBuffer, which the mod calls; members are added from its calls.
package net.minecraft.network;

public class PacketBuffer {
}
