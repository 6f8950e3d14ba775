// Stand-in for the portal mod's net.portalmod.common.sorted.antline.indicator.IndicatorActivated: an element switched by the
// antline indicators touching it.
package net.portalmod.common.sorted.antline.indicator;

import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface IndicatorActivated {
    /**
     * Looks at the six neighbours for antline indicators or timers: whether there are any, and whether all of
     * them are on (a timer is on while it runs; "reversed" inverts either).
     */
    default IndicatorInfo checkIndicators(BlockState state, World world, BlockPos pos) {
        int total = 0;
        int active = 0;
        for (Direction direction : Direction.values()) {
            BlockState neighbour = world.func_180495_p(pos.func_177972_a(direction));
            Boolean on = AntlineIndicatorBlock.readIndicator(neighbour);
            if (on == null)
                continue;
            total++;
            if (on)
                active++;
        }
        return new IndicatorInfo(total > 0, total > 0 && active == total);
    }
}
