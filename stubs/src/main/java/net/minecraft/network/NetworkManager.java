// Stand-in for Minecraft 1.16.5's net.minecraft.network.NetworkManager: the connection handed to onDataPacket.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

public class NetworkManager {
    // Packets sent over this connection, in order; the host reads them.
    public final List<IPacket<?>> sentPackets = new ArrayList<>();

    public void func_179290_a(IPacket<?> packet) {
        this.sentPackets.add(packet);
    }
}
