/*
 * XOR gate on the shared gate base. Its computeOutput counts inputs above zero and returns true
 * when that count is odd. Its default state is off with INPUTS set to 2.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;

/** Antline XOR gate – output on when an odd number of inputs carry a signal. */
public class AntlineXorGateBlock extends AntlineGateBlock {
    public AntlineXorGateBlock(AbstractBlock.Properties properties) {
        super(properties);
        this.func_180632_j((BlockState) ((BlockState) ((BlockState) ((BlockState) ((BlockState) this.field_176227_L.func_177621_b()).func_206870_a(FACE, Direction.NORTH)).func_206870_a(FACING, Direction.UP)).func_206870_a(POWERED, false)).func_206870_a(INPUTS, 2));
    }

    @Override
    protected boolean computeOutput(int[] inputs, int inputCount) {
        int active = 0;
        for (int signal : inputs) {
            if (signal > 0) active++;
        }
        // For example, inputs {15, 0, 3} give 2 active, so the output is off; {15, 1, 7} give 3,
        // so it is on.
        return active % 2 == 1;
    }
}
