package org.caldavo.apertureprops.block;

import net.minecraft.block.AbstractBlock;

/**
 * An OR gate block that outputs a redstone signal while any of its inputs is powered.
 */
public class OrGateBlock extends LogicGateBlock {

	public OrGateBlock(AbstractBlock.Properties properties) {
		super(properties);
	}

	/**
	 * True if any signal is above 0. inputCount is not read, and an empty array gives false.
	 */
	@Override
	protected boolean computeOutput(int[] inputSignals, int inputCount) {
		for (int signal : inputSignals) {
			if (signal > 0) return true;
		}
		return false;
	}

}
