package org.caldavo.apertureprops.block;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.BlockState;
import net.minecraft.state.Property;
import net.minecraft.util.Direction;

/**
 * AND gate variant that connects to the antline network.
 * Any signal above 0 counts as a powered input; the output is on when
 * at least inputCount inputs are powered.
 */
public class AntlineAndGateBlock extends AntlineGateBlock {

    public AntlineAndGateBlock(AbstractBlock.Properties properties) {
        super(properties);
        // Repeats the default state that the superclass constructor already sets.
        this.func_180632_j(this.field_176227_L.func_177621_b()
            .func_206870_a(FACE, Direction.NORTH)
            .func_206870_a(FACING, Direction.UP)
            .func_206870_a(POWERED, false)
            .func_206870_a(INPUTS, 2));
    }

    @Override
    protected boolean computeOutput(int[] inputs, int inputCount) {
        int activeSignals = 0;
        for (int signal : inputs) {
            if (signal > 0) activeSignals++;
        }
        return activeSignals >= inputCount;
    }
}
