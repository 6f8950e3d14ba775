// Stand-in (skeleton) for net.minecraft.network.play.server.SPlaySoundEffectPacket, which the mod calls; members are added from its calls.
package net.minecraft.network.play.server;

public class SPlaySoundEffectPacket {
}
