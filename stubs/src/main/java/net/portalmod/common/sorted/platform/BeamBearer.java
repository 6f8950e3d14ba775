// Stand-in for the portal mod's net.portalmod.common.sorted.platform.BeamBearer: marks blocks that carry a platform support beam.
package net.portalmod.common.sorted.platform;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;

public interface BeamBearer {
    /** The side the beam leaves this block on, or null when it carries none. */
    @Nullable
    Direction getBeamDirection(BlockState state);
}
