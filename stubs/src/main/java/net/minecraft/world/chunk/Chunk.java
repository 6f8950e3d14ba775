// Stand-in for Minecraft 1.16.5's net.minecraft.world.chunk.Chunk: one 16x16 column's block states and tile entities.
package net.minecraft.world.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;

public class Chunk {
    private final World world;
    private final ChunkPos pos;
    // Only non-air states are stored; positions are immutable BlockPos.
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, TileEntity> tileEntities = new LinkedHashMap<>();

    public Chunk(World world, int chunkX, int chunkZ) {
        this.world = world;
        this.pos = new ChunkPos(chunkX, chunkZ);
    }

    public World func_177412_p() {
        return this.world;
    }

    public ChunkPos func_76632_l() {
        return this.pos;
    }

    public BlockState func_177435_g(BlockPos pos) {
        BlockState state = this.states.get(pos);
        return state != null ? state : Blocks.field_150350_a.func_176223_P();
    }

    // Stores the state; World.setBlockState runs the block hooks around it.
    public void setState(BlockPos pos, BlockState state) {
        if (state.func_196958_f()) {
            this.states.remove(pos);
        } else {
            this.states.put(pos.func_185334_h(), state);
        }
    }

    public Map<BlockPos, TileEntity> func_177434_r() {
        return this.tileEntities;
    }
}
