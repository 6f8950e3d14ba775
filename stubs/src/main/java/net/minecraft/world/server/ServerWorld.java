// Stand-in (skeleton) for net.minecraft.world.server.ServerWorld, which the mod calls; members are added from its calls.
package net.minecraft.world.server;

public class ServerWorld {
}
