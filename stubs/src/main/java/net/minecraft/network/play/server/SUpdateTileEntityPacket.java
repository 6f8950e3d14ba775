// Stand-in for Minecraft 1.16.5's net.minecraft.network.play.server.SUpdateTileEntityPacket: a tile entity's data for clients.
package net.minecraft.network.play.server;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.IClientPlayNetHandler;
import net.minecraft.util.math.BlockPos;

/**
 * Processing is a no-op here; the game's packet hands itself to the client handler.
 */
public class SUpdateTileEntityPacket implements IPacket<IClientPlayNetHandler> {
    private final BlockPos pos;
    private final int type;
    private final CompoundNBT nbt;

    public SUpdateTileEntityPacket(BlockPos pos, int type, CompoundNBT nbt) {
        this.pos = pos;
        this.type = type;
        this.nbt = nbt;
    }

    public BlockPos func_179823_a() {
        return this.pos;
    }

    public int func_148853_f() {
        return this.type;
    }

    public CompoundNBT func_148857_g() {
        return this.nbt;
    }
}
