// Stand-in for Forge's net.minecraftforge.fml.network.PacketDistributor: the kinds of recipients a
// server-to-client message can have; NetworkHost's transport decides which clients they are.
package net.minecraftforge.fml.network;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.chunk.Chunk;

public class PacketDistributor<T> {
    /** One player. */
    public static final PacketDistributor<ServerPlayerEntity> PLAYER = new PacketDistributor<>("PLAYER");
    /** Every player on the server. */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>("ALL");
    /** Every player who has the chunk loaded. */
    public static final PacketDistributor<Chunk> TRACKING_CHUNK = new PacketDistributor<>("TRACKING_CHUNK");

    private final String name;

    private PacketDistributor(String name) {
        this.name = name;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(this, input);
    }

    public PacketTarget noArg() {
        return new PacketTarget(this, () -> null);
    }

    @Override
    public String toString() {
        return name;
    }

    public static class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Supplier<?> argument;

        PacketTarget(PacketDistributor<?> distributor, Supplier<?> argument) {
            this.distributor = distributor;
            this.argument = argument;
        }

        public PacketDistributor<?> getDistributor() {
            return distributor;
        }

        /** The player or chunk the target names (asked of the supplier each time), or null for ALL. */
        public Object getArgument() {
            return argument.get();
        }

        @Override
        public String toString() {
            return "PacketTarget[" + distributor + "]";
        }
    }
}
