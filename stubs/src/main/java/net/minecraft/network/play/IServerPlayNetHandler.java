// Stand-in for Minecraft 1.16.5's net.minecraft.network.play.IServerPlayNetHandler: handler of client-to-server packets.
package net.minecraft.network.play;

import net.minecraft.network.INetHandler;

public interface IServerPlayNetHandler extends INetHandler {
}
