package org.caldavo.apertureprops.block;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;

/**
 * Decorative insulation block; the see-through texture uses the cutout layer.
 */
public class InsulationBlock extends Block {
    public InsulationBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
