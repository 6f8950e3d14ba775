// Stand-in for Minecraft 1.16.5's net.minecraft.client.network.play.ClientPlayNetHandler: the client's connection; packets sent go to the host, which carries them to the server side.
package net.minecraft.client.network.play;

import java.util.function.Consumer;

import net.minecraft.network.IPacket;
import net.minecraft.network.play.IClientPlayNetHandler;
import net.minecraft.tags.ITagCollectionSupplier;

public class ClientPlayNetHandler implements IClientPlayNetHandler {
    private final Consumer<IPacket<?>> toServer;
    private final ITagCollectionSupplier tags;

    public ClientPlayNetHandler(Consumer<IPacket<?>> toServer, ITagCollectionSupplier tags) {
        this.toServer = toServer;
        this.tags = tags;
    }

    public void func_147297_a(IPacket<?> packet) {
        this.toServer.accept(packet);
    }

    public ITagCollectionSupplier func_199724_l() {
        return this.tags;
    }
}
