package org.caldavo.apertureprops.block;

import net.minecraft.block.AbstractBlock;

/**
 * AND logic gate.
 * Output is on when at least inputCount of the inputs carry a signal
 * (signal strength > 0).
 */
public class AndGateBlock extends LogicGateBlock {

    public AndGateBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean computeOutput(int[] inputs, int inputCount) {
        int activeCount = 0;
        for (int signal : inputs) {
            if (signal > 0) activeCount++;
        }
        return activeCount >= inputCount;
    }
}
