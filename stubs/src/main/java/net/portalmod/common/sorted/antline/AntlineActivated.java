// Stand-in for the portal mod's net.portalmod.common.sorted.antline.AntlineActivated: a block antlines switch on and off.
package net.portalmod.common.sorted.antline;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface AntlineActivated extends AntlineConnector {
    /** The antline feeding the block changed to {@code active}. */
    void onAntlineActivation(boolean active, BlockState state, World world, BlockPos pos);

    /** Re-sent signal (same value as before, e.g. after a neighbour update). */
    default void updateAntlineActivation(boolean active, BlockState state, World world, BlockPos pos) {
        if (isAntlinePowered(state) != active)
            onAntlineActivation(active, state, world, pos);
    }

    default boolean isAntlinePowered(BlockState state) {
        return false;
    }

    default void setAntlinePowered(boolean active, BlockState state, World world, BlockPos pos) {
        onAntlineActivation(active, state, world, pos);
    }
}
