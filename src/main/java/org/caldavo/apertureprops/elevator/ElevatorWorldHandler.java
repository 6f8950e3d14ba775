package org.caldavo.apertureprops.elevator;

import java.util.UUID;

import net.minecraft.util.math.AxisAlignedBB;

import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;

/**
 * Per-world / per-tick state for elevator carry timing.
 *
 * <p>Platforms schedule themselves during their own tick; the scheduled
 * work is flushed once per world at the end of the world tick by
 * {@link #onWorldTickEnd}.
 */
public final class ElevatorWorldHandler {

    private ElevatorWorldHandler() {}

    private static final org.apache.logging.log4j.Logger LOGGER = org.apache.logging.log4j.LogManager.getLogger(ElevatorWorldHandler.class);
    private static final boolean DEBUG = Boolean.getBoolean("apertureprops.elevatorDebug");

    /**
     * Weak keys let an unloaded world drop out of the map. The set removes duplicate ids, so a
     * platform scheduled several times in one tick is collided only once.
     */
    private static final java.util.Map<net.minecraft.world.World, java.util.Set<UUID>> PLATFORMS_TO_CARRY = new java.util.WeakHashMap<>();

    public static void scheduleCarry(ElevatorPlatformEntity platform) {
        schedule(platform);
    }

    /**
     * Shares the carry set, so a floor snap and a carry in the same tick cause one collideEntities
     * call, not two.
     */
    public static void scheduleFloorSnap(ElevatorPlatformEntity platform) {
        // Same scheduling layer as carries.
        schedule(platform);
    }

    private static void schedule(ElevatorPlatformEntity platform) {
        net.minecraft.world.World world = platform.field_70170_p;
        // Only worlds that pass this check are queued, matching the early return in
        // onWorldTickEnd.
        if (world == null || world.field_72995_K) return;
        PLATFORMS_TO_CARRY.computeIfAbsent(world, k -> new java.util.HashSet<>())
                .add(platform.func_110124_au());
        if (DEBUG) {
            LOGGER.info("[ElevCarry] scheduled platform={} y={}",
                    platform.func_110124_au(), platform.func_226278_cu_());
        }
    }

    /**
     * Runs the elevator collider for every live platform that was scheduled
     * in this server world during the tick, then clears the schedule.
     */
    public static void onWorldTickEnd(net.minecraft.world.World world) {
        if (world == null || world.field_72995_K) return;
        if (!(world instanceof net.minecraft.world.server.ServerWorld)) return;
        // The schedule is removed before the collider runs. Anything scheduled during
        // collideEntities goes into a fresh set for the next flush instead of changing the set
        // being iterated.
        java.util.Set<UUID> ids = PLATFORMS_TO_CARRY.remove(world);
        if (ids == null || ids.isEmpty()) return;
        if (DEBUG) {
            LOGGER.info("[ElevCarry] onWorldTickEnd world={} ids={}",
                    world.func_234923_W_().func_240901_a_(), ids.size());
        }
        net.minecraft.world.server.ServerWorld sw = (net.minecraft.world.server.ServerWorld) world;
        for (UUID id : ids) {
            // Lookup is by id at flush time. Platforms removed or no longer alive since scheduling
            // are skipped without error.
            net.minecraft.entity.Entity e = sw.func_217461_a(id);
            if (e instanceof ElevatorPlatformEntity && e.func_70089_S()) {
                ElevatorPlatformEntity ple = (ElevatorPlatformEntity) e;
                ElevatorCollider.collideEntities(ple);
            }
        }
    }

    /** True if {@code e} intersects the platform's cabin interior. */
    public static boolean intersectsCabinInterior(net.minecraft.entity.Entity e, ElevatorPlatformEntity p) {
        // A null entity, a null platform or a missing interior box all count as no intersection.
        if (e == null || p == null) return false;
        AxisAlignedBB interior = p.getCabinInteriorBox();
        if (interior == null) return false;
        return ElevatorPlatformEntity.entityIntersectsCabinDetect(e.func_174813_aQ(), interior);
    }
}
