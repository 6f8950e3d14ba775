/*
 * Keeps one BlockState on a tile entity. It is written and read through
 * BottomlessHoleBlockStateNbt in func_189515_b and func_230337_a_.
 */
package org.caldavo.apertureprops.tile;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;

import org.caldavo.apertureprops.registry.ModTileEntities;
import org.caldavo.apertureprops.util.BottomlessHoleBlockStateNbt;

public class BottomlessHoleAirTileEntity extends TileEntity {
    /**
     * Starts as the default state of Blocks.field_150348_b, and the read path passes that same
     * state to BottomlessHoleBlockStateNbt.read as its fallback.
     */
    private BlockState originalState = Blocks.field_150348_b.func_176223_P();

    public BottomlessHoleAirTileEntity() {
        super(ModTileEntities.BOTTOMLESS_HOLE_AIR.get());
    }

    public void setOriginalState(BlockState originalState) {
        this.originalState = originalState;
        // Any value, null included, is stored as given before func_70296_d runs.
        this.func_70296_d();
    }

    public BlockState getOriginalState() {
        return this.originalState;
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        super.func_189515_b(tag);
        BottomlessHoleBlockStateNbt.write(tag, this.originalState);
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        // super runs first so the base data is read before the stored state is replaced.
        super.func_230337_a_(state, tag);
        this.originalState = BottomlessHoleBlockStateNbt.read(tag, Blocks.field_150348_b.func_176223_P());
    }
}
