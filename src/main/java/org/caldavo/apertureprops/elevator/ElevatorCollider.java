/*
 * Carries entities along with elevator platforms on the server. collideEntities calls
 * carryEntitiesByDelta when the platform's contact-point motion is non-zero, and
 * snapSupportedEntitiesToFloor otherwise. Both collect candidates through canCarry, test support,
 * and keep a per-platform "sticky" map from entity UUID to remaining calls, so an entity that
 * briefly loses support is still carried for a few calls. carry moves non-player entities, but for
 * players it only resets the server's floating counter. Because STICKY_CARRY is static,
 * onPlatformRemoved must be called to drop a platform's entry.
 */
package org.caldavo.apertureprops.elevator;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;

public final class ElevatorCollider {

    private static final Logger LOGGER = LogManager.getLogger(ElevatorCollider.class);

    /**
     * Debug logging is turned on by starting the JVM with the system property
     * apertureprops.elevatorDebug=true.
     */
    private static final boolean DEBUG = Boolean.getBoolean("apertureprops.elevatorDebug");
    private static final double FOOT_TOLERANCE_BELOW = 0.4D;
    /**
     * These fixed tolerances are used only by the stationary support check. The moving path gets
     * its tolerances from the platform for the current delta.
     */
    private static final double FOOT_TOLERANCE_ABOVE = 0.85D;
    private static final double JUMP_VY_THRESHOLD = 0.08D;
    /**
     * Number of later calls an entity stays eligible for sticky carry after its last refresh.
     */
    private static final int STICKY_CARRY_TICKS = 6;
    /**
     * The outer key is the platform's UUID and the inner map goes from entity UUID to remaining
     * calls. Entries are removed through decaySticky or onPlatformRemoved.
     */
    private static final Map<UUID, Map<UUID, Integer>> STICKY_CARRY = new HashMap<UUID, Map<UUID, Integer>>();

    private ElevatorCollider() {}

    public static void onPlatformRemoved(final UUID platformId) {
        STICKY_CARRY.remove(platformId);
    }

    /**
     * Carries entities around the platform by the given delta. The old cabin and floor are rebuilt
     * by shifting the current boxes back, candidates are searched in a box covering both poses,
     * and each candidate is carried if it is a travel rider, was supported in the old pose, or
     * still has sticky ticks and sits above the old cabin.
     */
    public static void carryEntitiesByDelta(
            final ElevatorPlatformEntity platform,
            final double dx,
            final double dy,
            final double dz
    ) {
        final World world = platform.field_70170_p;
        // Only the server world moves entities here; the client handles its own player.
        if (world == null || world.field_72995_K) {
            return;
        }
        final double sq = dx * dx + dy * dy + dz * dz;
        if (sq < 1.0E-12D) {
            return;
        }
        // A squared length above 1024 means a move of more than 32 blocks. It is treated as a jump
        // in position rather than travel, and nothing is carried.
        if (sq > 1024.0D) {
            if (DEBUG) {
                LOGGER.info("[ElevCarry] huge delta ({},{},{}) - skipping carry", dx, dy, dz);
            }
            return;
        }
        final AxisAlignedBB newFloor = platform.getFloorCollisionBox();
        final AxisAlignedBB newCabin = platform.getCabinInteriorBox();
        if (newFloor == null || newCabin == null) {
            return;
        }
        final Vector3d motion = new Vector3d(dx, dy, dz);
        final AxisAlignedBB oldFloor = newFloor.func_72317_d(-dx, -dy, -dz);
        final AxisAlignedBB oldCabin = newCabin.func_72317_d(-dx, -dy, -dz);

        final double footBelow = ElevatorPlatformEntity.riderFootToleranceBelow(dx, dy, dz);
        final double footAbove = ElevatorPlatformEntity.riderFootToleranceAbove(dx, dy, dz);
        // Example: a delta of length 0.5 with footBelow 0.4 gives expandY = 2 + 1.0 + 0.4 = 3.4
        // blocks above and below the swept cabin.
        final double expandY = 2.0D + motion.func_72433_c() * 2.0D + footBelow;
        final AxisAlignedBB base = union(oldCabin, newCabin);
        // The union of the old and new cabins covers the whole sweep. The extra 0.4 on each
        // horizontal side catches entities leaning over the edge.
        final AxisAlignedBB search = new AxisAlignedBB(
                base.field_72340_a - 0.4D,
                base.field_72338_b - expandY,
                base.field_72339_c - 0.4D,
                base.field_72336_d + 0.4D,
                base.field_72337_e + expandY,
                base.field_72334_f + 0.4D
        );
        // Passing the platform as the excluded entity keeps it out of the list; canCarry rejects
        // it as well.
        final List<Entity> entities = world.func_175674_a(platform, search, e -> canCarry(e, platform));
        final Map<UUID, Integer> sticky = STICKY_CARRY.computeIfAbsent(platform.func_110124_au(), k -> new HashMap<UUID, Integer>());
        final Set<UUID> stickyRefreshedThisTick = new HashSet<UUID>();
        if (DEBUG) {
            LOGGER.info(
                    "[ElevCarry] platform={} delta=({},{},{}) found={} newFloor={} oldFloor={} footBelow={}",
                    platform.func_110124_au(), dx, dy, dz, entities.size(), newFloor, oldFloor, footBelow
            );
        }
        for (final Entity entity : entities) {
            final UUID entityId = entity.func_110124_au();
            final AxisAlignedBB entityBox = entity.func_174813_aQ();
            final boolean travelRider = ElevatorPlatformEntity.isEntityRiderDuringTravel(entityBox, newCabin, oldCabin, dx, dy, dz);
            final boolean reallySupported = travelRider || wasSupportedBy(entity, oldFloor, oldCabin, footBelow, footAbove);
            boolean carried = reallySupported;
            if (!carried) {
                final Integer remaining = sticky.get(entityId);
                // Example: a delta of length 0.5 gives max(3, 3.5) = 3.5 blocks of allowed drop
                // below the cabin bottom, while any length up to 1/3 gives the minimum of 3.
                final double allowedDropBelowCabin = Math.max(3.0D, motion.func_72433_c() * 3.0D + 2.0D);
                // Sticky carry needs ticks left, the entity horizontally over the old cabin, and
                // its feet between the cabin bottom minus the allowed drop and 0.1 above the cabin
                // top. This lets an entity that just fell out of contact keep moving with the
                // platform.
                if (remaining != null
                        && remaining > 0
                        && entityHorizontallyOver(entity, oldCabin)
                        && entity.func_174813_aQ().field_72338_b < oldCabin.field_72337_e + 0.1D
                        && entity.func_174813_aQ().field_72338_b > oldCabin.field_72338_b - allowedDropBelowCabin) {
                    carried = true;
                    if (DEBUG) {
                        LOGGER.info("[ElevCarry] sticky-carry entity={} ticksLeft={} dropBelowCabin={}",
                                entity.func_200600_R().getRegistryName(), remaining, allowedDropBelowCabin);
                    }
                }
            }
            if (DEBUG) {
                LOGGER.info("[ElevCarry] candidate entity={} bb={} carried={} (real={})",
                        entity.func_200600_R().getRegistryName(), entity.func_174813_aQ(), carried, reallySupported);
            }
            if (!carried) {
                continue;
            }
            carry(entity, motion, newFloor, newCabin);
            // An entity carried only by sticky has its ticks renewed only while the motion is
            // longer than 1e-6. During travel it can stay carried as long as the sticky conditions
            // keep holding.
            if (!reallySupported && !travelRider) {
                if (motion.func_72433_c() > 1.0E-6D) {
                    sticky.put(entityId, STICKY_CARRY_TICKS);
                    stickyRefreshedThisTick.add(entityId);
                }
            } else {
                sticky.put(entityId, STICKY_CARRY_TICKS);
                stickyRefreshedThisTick.add(entityId);
            }
        }
        // Entries that were not refreshed in this call lose one tick, including entities that are
        // no longer in the search box.
        decaySticky(sticky, stickyRefreshedThisTick);
    }

    /**
     * Example: an entry set to 6 and not refreshed again drops to 5, 4, 3, 2, 1 and is removed on
     * the sixth call. Because each call reads the value before decaying it, the entity stays
     * eligible for sticky carry in six further calls.
     */
    private static void decaySticky(final Map<UUID, Integer> sticky, final Set<UUID> stickyRefreshedThisTick) {
        sticky.entrySet().removeIf(e -> {
            if (stickyRefreshedThisTick.contains(e.getKey())) {
                return false;
            }
            int v = e.getValue() - 1;
            if (v <= 0) {
                return true;
            }
            e.setValue(v);
            return false;
        });
    }

    /**
     * Support test for a platform that is not moving. The entity is supported if it touches the
     * cabin's detection area, or if it overlaps the floor horizontally with its feet between 0.4
     * below and 0.85 above the floor top.
     */
    private static boolean isSupportedOnCurrentPose(final Entity entity, final AxisAlignedBB floor, final AxisAlignedBB cabin) {
        final AxisAlignedBB box = entity.func_174813_aQ();
        if (ElevatorPlatformEntity.entityIntersectsCabinDetect(box, cabin)) {
            return true;
        }
        if (ElevatorPlatformEntity.entityOverlapsFloorDetectXZ(box, floor)) {
            final double feet = box.field_72338_b;
            return feet >= (floor.field_72337_e - FOOT_TOLERANCE_BELOW)
                    && feet <= (floor.field_72337_e + FOOT_TOLERANCE_ABOVE);
        }
        return false;
    }

    private static boolean entityHorizontallyOver(final Entity entity, final AxisAlignedBB cabin) {
        return ElevatorPlatformEntity.entityOverCabinDetectHoriz(entity.func_174813_aQ(), cabin);
    }

    /**
     * The 1e-12 threshold on the squared length matches the early return in carryEntitiesByDelta,
     * so a non-zero motion always goes down the carry path and is never dropped silently.
     */
    public static void collideEntities(final ElevatorPlatformEntity platform) {
        final Vector3d motion = platform.getContactPointMotion();
        final double dx = motion.field_72450_a;
        final double dy = motion.field_72448_b;
        final double dz = motion.field_72449_c;
        if (dx * dx + dy * dy + dz * dz > 1.0E-12D) {
            carryEntitiesByDelta(platform, dx, dy, dz);
        } else {
            snapSupportedEntitiesToFloor(platform);
        }
    }

    /**
     * Holds entities on a stopped platform. Candidates within 1.5 blocks above or below the cabin
     * are snapped to the floor top with a zero delta.
     */
    public static void snapSupportedEntitiesToFloor(final ElevatorPlatformEntity platform) {
        final World world = platform.field_70170_p;
        if (world == null || world.field_72995_K) {
            return;
        }
        final AxisAlignedBB newFloor = platform.getFloorCollisionBox();
        final AxisAlignedBB newCabin = platform.getCabinInteriorBox();
        if (newFloor == null || newCabin == null) {
            return;
        }
        final AxisAlignedBB search = new AxisAlignedBB(
                newCabin.field_72340_a - 0.4D,
                newCabin.field_72338_b - 1.5D,
                newCabin.field_72339_c - 0.4D,
                newCabin.field_72336_d + 0.4D,
                newCabin.field_72337_e + 1.5D,
                newCabin.field_72334_f + 0.4D
        );
        final List<Entity> entities = world.func_175674_a(platform, search, e -> canCarry(e, platform));
        final Map<UUID, Integer> sticky = STICKY_CARRY.computeIfAbsent(platform.func_110124_au(), k -> new HashMap<UUID, Integer>());
        final Set<UUID> stickyRefreshedThisTick = new HashSet<UUID>();
        for (final Entity entity : entities) {
            final UUID entityId = entity.func_110124_au();
            final Vector3d vel = platform.func_213322_ci();
            // The platform's velocity is passed along with the same box for both the old and new
            // cabin, since there is no pose change to compare.
            final boolean travelRider = ElevatorPlatformEntity.isEntityRiderDuringTravel(entity.func_174813_aQ(), newCabin, newCabin, vel.field_72450_a, vel.field_72448_b, vel.field_72449_c);
            final boolean reallySupported = travelRider || isSupportedOnCurrentPose(entity, newFloor, newCabin);
            boolean carried = reallySupported;
            if (!carried) {
                final Integer remaining = sticky.get(entityId);
                // Unlike the moving path, sticky carry here has no vertical bounds; the entity
                // only has to be horizontally over the cabin.
                if (remaining != null && remaining > 0 && entityHorizontallyOver(entity, newCabin)) {
                    carried = true;
                }
            }
            if (!carried) {
                continue;
            }
            // A zero delta leaves X and Z as they are, so only Y is snapped to the floor top.
            carry(entity, Vector3d.field_186680_a, newFloor, newCabin);
            // Only entities that are really supported are refreshed, so sticky-only entities run
            // out of ticks while the platform stands still.
            if (reallySupported) {
                sticky.put(entityId, STICKY_CARRY_TICKS);
                stickyRefreshedThisTick.add(entityId);
            }
        }
        decaySticky(sticky, stickyRefreshedThisTick);
    }

    /**
     * Chooses the new Y: the floor top when the entity is not jumping and overlaps the floor or
     * cabin horizontally, and the old Y plus the motion otherwise. Non-players are moved, have
     * fall distance cleared and, unless jumping, are set on ground with vertical velocity zeroed.
     */
    private static void carry(
            final Entity entity,
            final Vector3d motion,
            final AxisAlignedBB newFloor,
            final AxisAlignedBB newCabin
    ) {
        final Vector3d velocity = entity.func_213322_ci();
        final boolean jumping = velocity.field_72448_b > JUMP_VY_THRESHOLD;
        final AxisAlignedBB box = entity.func_174813_aQ();
        final boolean overlapsFloorXZ = ElevatorPlatformEntity.entityOverlapsFloorDetectXZ(box, newFloor)
                || ElevatorPlatformEntity.entityOverCabinDetectHoriz(box, newCabin);
        final double targetX = entity.func_226277_ct_() + motion.field_72450_a;
        final double targetZ = entity.func_226281_cx_() + motion.field_72449_c;
        final double targetY;
        if (!jumping && overlapsFloorXZ) {
            targetY = newFloor.field_72337_e;
        } else {
            targetY = entity.func_226278_cu_() + motion.field_72448_b;
        }
        if (entity instanceof ServerPlayerEntity) {
            // Players are moved by the client; the server only resets the floating counter.
            resetAboveGroundTickCount((ServerPlayerEntity) entity);
            // The early return means players never reach the position change or the flag set at
            // the end.
            return;
        } else {
            entity.func_70107_b(targetX, targetY, targetZ);
            entity.field_70143_R = 0.0F;
            if (!jumping) {
                entity.func_230245_c_(true);
                entity.func_213293_j(velocity.field_72450_a, 0.0D, velocity.field_72449_c);
            }
        }
        entity.field_70133_I = true;
    }

    /**
     * Sets the handler's floating counter to zero through reflection. It tries two field names in
     * turn, and if neither one resolves or access fails, the counter is left unchanged without any
     * error.
     */
    private static void resetAboveGroundTickCount(final ServerPlayerEntity player) {
        try {
            final Field f = ServerPlayNetHandler.class.getDeclaredField("aboveGroundTickCount");
            f.setAccessible(true);
            f.setInt(player.field_71135_a, 0);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            try {
                final Field f = ServerPlayNetHandler.class.getDeclaredField("field_147365_f");
                f.setAccessible(true);
                f.setInt(player.field_71135_a, 0);
            } catch (final ReflectiveOperationException ignored2) {
            }
        }
    }

    /**
     * Only the old pose is checked here, unlike the client version, which also accepts the new
     * cabin and floor.
     */
    private static boolean wasSupportedBy(
            final Entity entity,
            final AxisAlignedBB oldFloor,
            final AxisAlignedBB oldCabin,
            final double footBelow,
            final double footAbove
    ) {
        final AxisAlignedBB box = entity.func_174813_aQ();
        if (ElevatorPlatformEntity.entityIntersectsCabinDetect(box, oldCabin)) {
            return true;
        }
        if (ElevatorPlatformEntity.entityOverlapsFloorDetectXZ(box, oldFloor)) {
            final double feet = box.field_72338_b;
            return feet >= (oldFloor.field_72337_e - footBelow) && feet <= (oldFloor.field_72337_e + footAbove);
        }
        return false;
    }

    /**
     * Rejects the platform itself and entities that fail func_70089_S. It also rejects players
     * matching func_175149_v, entities with field_70145_X set, and entities for which
     * func_184187_bx returns non-null. These are the same exclusions the client applies to its
     * player.
     */
    private static boolean canCarry(final Entity entity, final ElevatorPlatformEntity platform) {
        if (entity == null || !entity.func_70089_S() || entity == platform) {
            return false;
        }
        if (entity instanceof PlayerEntity && entity.func_175149_v()) {
            return false;
        }
        if (entity.field_70145_X) {
            return false;
        }
        if (entity.func_184187_bx() != null) {
            return false;
        }
        return true;
    }

    /**
     * Smallest box containing both boxes, used to cover the platform's sweep from its old pose to
     * its new one.
     */
    private static AxisAlignedBB union(final AxisAlignedBB a, final AxisAlignedBB b) {
        return new AxisAlignedBB(
                Math.min(a.field_72340_a, b.field_72340_a),
                Math.min(a.field_72338_b, b.field_72338_b),
                Math.min(a.field_72339_c, b.field_72339_c),
                Math.max(a.field_72336_d, b.field_72336_d),
                Math.max(a.field_72337_e, b.field_72337_e),
                Math.max(a.field_72334_f, b.field_72334_f)
        );
    }
}
