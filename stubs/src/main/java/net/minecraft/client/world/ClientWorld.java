// Stand-in (skeleton) for net.minecraft.client.world.ClientWorld, which the mod calls; members are added from its calls.
package net.minecraft.client.world;

public class ClientWorld {
}
