// Stand-in (skeleton) for net.minecraftforge.fml.client.registry.ClientRegistry, which the mod calls; members are added from its calls.
package net.minecraftforge.fml.client.registry;

public class ClientRegistry {
}
