// Part of the stand-in host (no Forge counterpart): the pluggable transport through which SimpleChannel
// messages reach the other side. By default a message is handled at once, in process, by its handler.
package net.minecraftforge.fml.network;

import java.util.concurrent.Executor;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public final class NetworkHost {
    /** Delivers encoded messages; the host's launcher installs one that knows its players and threads. */
    public interface Transport {
        /** Server to client: call {@link Packet#receive} once for each client that the target names. */
        void sendToClients(PacketDistributor.PacketTarget target, Packet packet);

        /** Client to server: call {@link Packet#receive} on the server, naming the sending player. */
        void sendToServer(Packet packet);
    }

    /** Default: every message is handled once, right away, on the calling thread (no sender is known). */
    public static final Transport IN_PROCESS = new Transport() {
        @Override
        public void sendToClients(PacketDistributor.PacketTarget target, Packet packet) {
            packet.receive(NetworkDirection.PLAY_TO_CLIENT, null, Runnable::run);
        }

        @Override
        public void sendToServer(Packet packet) {
            packet.receive(NetworkDirection.PLAY_TO_SERVER, null, Runnable::run);
        }
    };

    private static volatile Transport transport = IN_PROCESS;

    private NetworkHost() {
    }

    public static Transport getTransport() {
        return transport;
    }

    public static void setTransport(Transport newTransport) {
        transport = newTransport == null ? IN_PROCESS : newTransport;
    }

    /** One encoded message of a channel. */
    public static final class Packet {
        private final SimpleChannel channel;
        private final int index;
        private final byte[] data;

        public Packet(SimpleChannel channel, int index, byte[] data) {
            this.channel = channel;
            this.index = index;
            this.data = data;
        }

        public int getIndex() {
            return index;
        }

        public byte[] getData() {
            return data.clone();
        }

        /**
         * Decodes a fresh copy of the message and runs its handler as the receiving side; work the
         * handler enqueues runs on {@code mainThread}. Returns whether the handler marked it handled.
         */
        public boolean receive(NetworkDirection direction, ServerPlayerEntity sender, Executor mainThread) {
            return channel.handle(this, new NetworkEvent.Context(direction, sender, mainThread));
        }
    }
}
