// Stand-in (skeleton) for net.minecraftforge.fml.network.NetworkEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.fml.network;

public class NetworkEvent {
}
