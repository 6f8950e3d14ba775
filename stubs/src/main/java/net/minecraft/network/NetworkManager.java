// Stand-in (skeleton) for net.minecraft.network.NetworkManager, which the mod calls; members are added from its calls.
package net.minecraft.network;

public class NetworkManager {
}
