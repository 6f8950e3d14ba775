/*
 * OR gate on the shared gate base. Its computeOutput returns true as soon as any input is above
 * zero, and false for an empty array. Its default state is off with INPUTS set to 2.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;

/** Antline OR gate – output on when any input carries a signal. */
public class AntlineOrGateBlock extends AntlineGateBlock {
    public AntlineOrGateBlock(AbstractBlock.Properties properties) {
        super(properties);
        this.func_180632_j((BlockState) ((BlockState) ((BlockState) ((BlockState) ((BlockState) this.field_176227_L.func_177621_b()).func_206870_a(FACE, Direction.NORTH)).func_206870_a(FACING, Direction.UP)).func_206870_a(POWERED, false)).func_206870_a(INPUTS, 2));
    }

    @Override
    protected boolean computeOutput(int[] inputs, int inputCount) {
        for (int signal : inputs) {
            if (signal > 0) return true;
        }
        return false;
    }
}
