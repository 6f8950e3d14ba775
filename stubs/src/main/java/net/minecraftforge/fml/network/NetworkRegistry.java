// Stand-in (skeleton) for net.minecraftforge.fml.network.NetworkRegistry, which the mod calls; members are added from its calls.
package net.minecraftforge.fml.network;

public class NetworkRegistry {
}
