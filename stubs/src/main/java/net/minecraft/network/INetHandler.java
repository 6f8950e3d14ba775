// Stand-in for Minecraft 1.16.5's net.minecraft.network.INetHandler: the side a packet is handled on.
package net.minecraft.network;

public interface INetHandler {
}
