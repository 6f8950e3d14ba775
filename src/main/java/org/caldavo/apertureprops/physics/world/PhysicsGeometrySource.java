package org.caldavo.apertureprops.physics.world;

import java.util.UUID;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Minecraft-side adapter implemented by entities that publish local collision
 * geometry.
 */
public interface PhysicsGeometrySource {
    /**
     * The manager checks this at join and again on every tick.
     */
    default boolean isPhysicsGeometryEnabled() {
        return true;
    }

    UUID getPhysicsGeometryId();

    World getPhysicsGeometryWorld();

    BlockPos getPhysicsGeometryCenter();

    /**
     * The captured region is a cube reaching this many blocks from the center on each axis.
     */
    int getPhysicsGeometryRadius();
}
