/*
 * Computes a gate output that is true when an odd number of inputs are active.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.block.AbstractBlock;

public class XorGateBlock extends LogicGateBlock {
   public XorGateBlock(AbstractBlock.Properties properties) {
      super(properties);
   }

   protected boolean computeOutput(int[] inputs, int inputCount) {
      int activeInputs = 0;
      for (int i : inputs) {
         // Any positive strength counts as active and every array entry is checked; for example
         // {15, 0, 3} has two active inputs, so the output is false.
         if (i > 0) activeInputs++;
      }
      return activeInputs % 2 == 1;
   }
}
