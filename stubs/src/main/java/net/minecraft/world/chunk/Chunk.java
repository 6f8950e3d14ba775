// Stand-in (skeleton) for net.minecraft.world.chunk.Chunk, which the mod calls; members are added from its calls.
package net.minecraft.world.chunk;

public class Chunk {
}
