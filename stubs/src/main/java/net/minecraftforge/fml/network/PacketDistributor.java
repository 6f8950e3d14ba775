// Stand-in (skeleton) for net.minecraftforge.fml.network.PacketDistributor, which the mod calls; members are added from its calls.
package net.minecraftforge.fml.network;

public class PacketDistributor {
}
