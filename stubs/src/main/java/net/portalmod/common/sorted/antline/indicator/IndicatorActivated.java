// Stand-in for the portal mod's net.portalmod.common.sorted.antline.indicator.IndicatorActivated: an element switched by the
// antline indicators touching it.
package net.portalmod.common.sorted.antline.indicator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface IndicatorActivated {
    /** Where this element looks for its indicators: the six neighbours unless it says otherwise. */
    default List<BlockPos> getIndicatorPositions(BlockState state, World world, BlockPos pos) {
        List<BlockPos> positions = new ArrayList<>();
        for (Direction direction : Direction.values()) {
            positions.add(pos.func_177972_a(direction));
        }
        return positions;
    }

    /**
     * Looks at the indicator positions for antline indicators or timers: whether there are any, and whether all of
     * them are on (a timer is on while it runs; "reversed" inverts either).
     */
    default IndicatorInfo checkIndicators(BlockState state, World world, BlockPos pos) {
        int total = 0;
        int active = 0;
        for (BlockPos at : getIndicatorPositions(state, world, pos)) {
            Boolean on = AntlineIndicatorBlock.readIndicator(world.func_180495_p(at));
            if (on == null)
                continue;
            total++;
            if (on)
                active++;
        }
        return new IndicatorInfo(total > 0, total > 0 && active == total);
    }
}
