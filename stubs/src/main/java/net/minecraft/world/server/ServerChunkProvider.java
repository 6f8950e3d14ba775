// Stand-in for Minecraft 1.16.5's net.minecraft.world.server.ServerChunkProvider: holds the world's chunk manager.
package net.minecraft.world.server;

public class ServerChunkProvider {
    public final ChunkManager field_217237_a;

    public ServerChunkProvider(ServerWorld world) {
        this.field_217237_a = new ChunkManager(world);
    }
}
