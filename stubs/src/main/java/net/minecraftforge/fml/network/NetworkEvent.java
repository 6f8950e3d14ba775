// Stand-in for Forge's net.minecraftforge.fml.network.NetworkEvent: holds the Context a message handler gets.
package net.minecraftforge.fml.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.entity.player.ServerPlayerEntity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NetworkEvent {
    private static final Logger LOGGER = LogManager.getLogger();

    private NetworkEvent() {
    }

    /** What a handler knows about the message it is handling: its direction, its sender, and the main thread. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayerEntity sender;
        private final Executor mainThread;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayerEntity sender, Executor mainThread) {
            this.direction = direction;
            this.sender = sender;
            this.mainThread = mainThread;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The player who sent a client-to-server message; null for messages to the client. */
        public ServerPlayerEntity getSender() {
            return sender;
        }

        /** Runs the work on the receiving side's main thread; failures are logged and fail the future. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            mainThread.execute(() -> {
                try {
                    work.run();
                    done.complete(null);
                } catch (Throwable t) {
                    LOGGER.error("Enqueued network work failed ({})", direction, t);
                    done.completeExceptionally(t);
                }
            });
            return done;
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
