// Stand-in (skeleton) for net.minecraft.network.play.ServerPlayNetHandler, which the mod calls; members are added from its calls.
package net.minecraft.network.play;

public class ServerPlayNetHandler {
}
