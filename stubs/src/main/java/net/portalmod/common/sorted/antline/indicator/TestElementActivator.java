// Stand-in for the portal mod's net.portalmod.common.sorted.antline.indicator.TestElementActivator: a test element whose state lights indicators.
package net.portalmod.common.sorted.antline.indicator;

import net.minecraft.block.BlockState;

public interface TestElementActivator {
    boolean isActive(BlockState state);
}
