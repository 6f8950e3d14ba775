// Stand-in for Minecraft 1.16.5's net.minecraft.network.IPacket: a packet the host carries in-process.
package net.minecraft.network;

public interface IPacket<T extends INetHandler> {
    // Runs the packet on the receiving side's handler; packets with nothing to do keep the default.
    default void func_148833_a(T handler) {
    }
}
