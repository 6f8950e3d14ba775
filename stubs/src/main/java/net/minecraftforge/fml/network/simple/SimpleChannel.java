// Stand-in for Forge's net.minecraftforge.fml.network.simple.SimpleChannel: registered message types by index;
// sending encodes a message to a PacketBuffer and hands the bytes to NetworkHost's transport, which has the
// other side decode it and run its handler.
package net.minecraftforge.fml.network.simple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkHost;
import net.minecraftforge.fml.network.PacketDistributor;

public class SimpleChannel {
    private record MessageType<M>(int index, Class<M> type, BiConsumer<M, PacketBuffer> encoder,
            Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Integer, MessageType<?>> byIndex = new ConcurrentHashMap<>();
    private final Map<Class<?>, MessageType<?>> byClass = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, PacketBuffer> encoder,
            Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        MessageType<M> type = new MessageType<>(index, messageType, encoder, decoder, messageConsumer);
        if (byIndex.putIfAbsent(index, type) != null) {
            throw new IllegalArgumentException("Message index " + index + " already used on channel " + name);
        }
        byClass.put(messageType, type);
    }

    /** Server to client: sends the message to the clients the target names. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        NetworkHost.getTransport().sendToClients(target, encode(message));
    }

    /** Client to server. */
    public <M> void sendToServer(M message) {
        NetworkHost.getTransport().sendToServer(encode(message));
    }

    @SuppressWarnings("unchecked")
    public <M> NetworkHost.Packet encode(M message) {
        MessageType<M> type = (MessageType<M>) byClass.get(message.getClass());
        if (type == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName()
                    + " is not registered on channel " + name);
        }
        ByteBuf raw = Unpooled.buffer();
        type.encoder().accept(message, new PacketBuffer(raw));
        // The bytes hold only the encoder's output, and the index travels beside them in the
        // Packet, whereas Forge writes the index first as a discriminator byte.
        byte[] bytes = new byte[raw.readableBytes()];
        raw.getBytes(raw.readerIndex(), bytes);
        return new NetworkHost.Packet(this, type.index(), bytes);
    }

    /** Decodes the packet's message and runs its handler with the context; returns getPacketHandled(). */
    @SuppressWarnings("unchecked")
    public boolean handle(NetworkHost.Packet packet, NetworkEvent.Context context) {
        MessageType<Object> type = (MessageType<Object>) byIndex.get(packet.getIndex());
        if (type == null) {
            // An unknown index throws here, whereas Forge logs an error and drops the packet.
            throw new IllegalArgumentException("Unknown message index " + packet.getIndex() + " on channel " + name);
        }
        Object message = type.decoder().apply(new PacketBuffer(Unpooled.wrappedBuffer(packet.getData())));
        type.handler().accept(message, () -> context);
        return context.getPacketHandled();
    }
}
