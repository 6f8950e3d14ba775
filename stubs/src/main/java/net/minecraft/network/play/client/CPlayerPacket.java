// Stand-in (skeleton) for net.minecraft.network.play.client.CPlayerPacket, which the mod calls; members are added from its calls.
package net.minecraft.network.play.client;

public class CPlayerPacket {
}
