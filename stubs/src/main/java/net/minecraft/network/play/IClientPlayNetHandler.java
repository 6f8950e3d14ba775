// Stand-in for Minecraft 1.16.5's net.minecraft.network.play.IClientPlayNetHandler: handler of server-to-client packets.
package net.minecraft.network.play;

import net.minecraft.network.INetHandler;

public interface IClientPlayNetHandler extends INetHandler {
}
