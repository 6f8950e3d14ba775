/*
 * Keeps a registry of entities that publish collision geometry. On each server-side world tick it
 * recaptures block shapes around each one and pushes only changed snapshots to the background
 * engine. Block events and portal joins and leaves fill per-world dirty-block sets, which the tick
 * takes out of the map and consumes once. A tracked source is recaptured when its center or radius
 * changes, when 20 ticks have passed, or when a dirty block falls inside its cube. The same tick
 * collects eligible entities around every source in that world and syncs them under one random id
 * per world. All state sits in static maps with no locking.
 */
package org.caldavo.apertureprops.physics.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.EntityLeaveWorldEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.portalmod.common.sorted.portal.PortalEntity;

import org.caldavo.apertureprops.event.PhysicsEngineEvents;

/**
 * Tracks world collision publishers and synchronizes their local geometry with
 * the active physics simulation. This class never calls into Box3D; it only
 * owns Minecraft state and pushes immutable snapshots to the engine.
 */
public final class PhysicsGeometryManager {
    /**
     * Maximum age in game ticks before a source is recaptured even with no dirty blocks; for
     * example, a source refreshed at tick 100 is forced again at tick 120.
     */
    private static final long REVALIDATION_INTERVAL_TICKS = 20L;
    /**
     * Keyed by geometry id, and insertion ordered so the tick visits sources in join order. A
     * second join with the same id replaces the tracker, and the new tracker starts empty, so the
     * next tick recaptures and resyncs.
     */
    private static final Map<UUID, TrackedSource> SOURCES = new LinkedHashMap<>();
    /**
     * Identity keyed, so each World instance has its own set. The tick removes a world's whole
     * set, so any one change is seen by at most one tick.
     */
    private static final Map<World, Set<BlockPos>> DIRTY_BLOCKS = new IdentityHashMap<>();
    /**
     * Holds one random id per world, under which all of that world's entity colliders are synced;
     * syncEntityColliders creates it on first use.
     */
    private static final Map<World, UUID> ENTITY_COLLIDER_SOURCES = new IdentityHashMap<>();

    private PhysicsGeometryManager() {
    }

    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
        // Portal joins dirty the blocks around the portal, because capture filters positions
        // through PortalEntity.shouldSkipCollision.
        if (!event.getWorld().field_72995_K && event.getEntity() instanceof PortalEntity) {
            markPortalGeometryDirty(event.getWorld(), (PortalEntity) event.getEntity());
        }
        if (!event.getWorld().field_72995_K && event.getEntity() instanceof PhysicsGeometrySource) {
            PhysicsGeometrySource source = (PhysicsGeometrySource) event.getEntity();
            // Sources that are disabled when they join are not added here, and this is the only
            // place that adds to SOURCES.
            if (source.isPhysicsGeometryEnabled()) {
                SOURCES.put(source.getPhysicsGeometryId(), new TrackedSource(source));
            }
        }
    }

    @SubscribeEvent
    public static void onEntityLeaveWorld(EntityLeaveWorldEvent event) {
        if (!event.getWorld().field_72995_K && event.getEntity() instanceof PortalEntity) {
            markPortalGeometryDirty(event.getWorld(), (PortalEntity) event.getEntity());
        }
        // Physics bodies are destroyed before geometry is dropped; an entity that implements both
        // interfaces goes through both steps.
        if (!event.getWorld().field_72995_K && event.getEntity() instanceof PhysicsBodyOwner) {
            ((PhysicsBodyOwner) event.getEntity()).destroyPhysicsBody();
        }
        if (!event.getWorld().field_72995_K && event.getEntity() instanceof PhysicsGeometrySource) {
            PhysicsGeometrySource source = (PhysicsGeometrySource) event.getEntity();
            // The engine is told to remove geometry only when this manager was tracking the id, so
            // an untracked source sends nothing.
            if (SOURCES.remove(source.getPhysicsGeometryId()) != null) {
                PhysicsEngineEvents.getEngine().removeGeometry(source.getPhysicsGeometryId());
            }
        }
    }

    @SubscribeEvent
    public static void onBlockChanged(BlockEvent event) {
        // Every BlockEvent subtype reaches this handler; only events whose world is a World are
        // recorded, and markGeometryDirty does the field_72995_K check.
        if (event.getWorld() instanceof World) {
            World world = (World) event.getWorld();
            markGeometryDirty(world, event.getPos());
        }
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        // Returns early for anything that is not a World, and when func_201670_d is true, leaving
        // that world's entries in place.
        if (!(event.getWorld() instanceof World) || event.getWorld().func_201670_d()) {
            return;
        }
        World world = (World) event.getWorld();
        DIRTY_BLOCKS.remove(world);
        // Once the id is removed, a later tick on a new World instance gets a fresh random id.
        UUID source = ENTITY_COLLIDER_SOURCES.remove(world);
        if (source != null) {
            PhysicsEngineEvents.getEngine().removeEntityColliders(source);
        }
    }

    /**
     * Any caller may mark a block. The set is created on first use, and repeated positions
     * collapse into one entry.
     */
    public static void markGeometryDirty(World world, BlockPos position) {
        if (world.field_72995_K) {
            return;
        }
        DIRTY_BLOCKS.computeIfAbsent(world, ignored -> new HashSet<>()).add(position.func_185334_h());
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) {
            return;
        }

        BackgroundPhysicsEngine engine = PhysicsEngineEvents.getEngine();
        // While the engine is stopped, dirty blocks stay queued, because they are only taken out
        // below this return.
        if (!engine.isRunning()) {
            return;
        }

        // Taken out of the map so that changes arriving later go into a new set for the next tick.
        // It is null when nothing was marked.
        Set<BlockPos> dirtyBlocks = DIRTY_BLOCKS.remove(event.world);
        // Caches captures within this tick by center, radius and id. Because the id is part of the
        // key, a capture is reused only for an identical key.
        Map<RegionKey, PhysicsGeometrySnapshot> captures = new HashMap<>();
        // Every enabled source in this world adds a search box, including sources that skip the
        // refresh, so colliders are gathered around all of them.
        List<net.minecraft.util.math.AxisAlignedBB> entitySearchRegions = new ArrayList<>();
        long gameTime = event.world.func_82737_E();
        for (TrackedSource tracked : SOURCES.values()) {
            PhysicsGeometrySource source = tracked.source;
            // Sources belonging to other worlds are skipped here and handled when their own world
            // ticks.
            if (!source.isPhysicsGeometryEnabled() || source.getPhysicsGeometryWorld() != event.world) {
                continue;
            }

            BlockPos center = source.getPhysicsGeometryCenter().func_185334_h();
            int radius = source.getPhysicsGeometryRadius();
            // Builds one entity search box for each source from its center and radius.
            entitySearchRegions.add(new net.minecraft.util.math.AxisAlignedBB(center).func_186662_g(radius));
            // A source that needs no refresh keeps its last snapshot and timer.
            if (!tracked.needsRefresh(center, radius, gameTime, dirtyBlocks)) {
                continue;
            }

            RegionKey region = new RegionKey(center, radius, source.getPhysicsGeometryId());
            PhysicsGeometrySnapshot next = captures.get(region);
            if (next == null) {
                // The selection context comes from the source itself when it is an Entity, and is
                // the default context otherwise.
                net.minecraft.util.math.shapes.ISelectionContext context = source instanceof Entity
                        ? net.minecraft.util.math.shapes.ISelectionContext.func_216374_a((Entity) source)
                        : net.minecraft.util.math.shapes.ISelectionContext.func_216377_a();
                // Positions that PortalEntity.shouldSkipCollision rejects under this context are
                // left out of the capture.
                next = MinecraftGeometryCapture.capture(event.world, center, radius,
                        position -> PortalEntity.shouldSkipCollision(event.world, position, context));
                captures.put(region, next);
            }

            // Only a snapshot whose content differs, compared through
            // PhysicsGeometrySnapshot.equals, is sent to the engine.
            if (!next.equals(tracked.snapshot)) {
                tracked.snapshot = next;
                engine.syncGeometry(source.getPhysicsGeometryId(), next);
            }
            // Marked refreshed even when nothing changed, so the 20-tick timer restarts.
            tracked.markRefreshed(center, radius, gameTime);
        }

        // Called even when there are no regions, so that previously synced colliders can be
        // cleared with an empty list.
        syncEntityColliders(event.world, engine, entitySearchRegions);
    }

    /** Clears all tracked sources, dirty blocks and entity collider sources. */
    public static void clearTrackedSources() {
        // Resets local state only; it sends no removals to the engine.
        SOURCES.clear();
        DIRTY_BLOCKS.clear();
        ENTITY_COLLIDER_SOURCES.clear();
    }

    private static void syncEntityColliders(World world, BackgroundPhysicsEngine engine,
            List<net.minecraft.util.math.AxisAlignedBB> searchRegions) {
        UUID source = ENTITY_COLLIDER_SOURCES.get(world);
        // With no regions, an empty list goes out on every such tick once an id exists, and no id
        // is created.
        if (searchRegions.isEmpty()) {
            if (source != null) {
                engine.syncEntityColliders(source, Collections.emptyList());
            }
            return;
        }

        if (source == null) {
            source = UUID.randomUUID();
            ENTITY_COLLIDER_SOURCES.put(world, source);
        }

        // Keyed by each entity's func_110124_au value, so an entity found in overlapping boxes is
        // sent once, with the last bounds read.
        Map<UUID, PhysicsEntityColliderSnapshot> snapshots = new LinkedHashMap<>();
        for (net.minecraft.util.math.AxisAlignedBB search : searchRegions) {
            for (Entity entity : world.func_175647_a(Entity.class, search,
                    PhysicsGeometryManager::isEntityColliderEligible)) {
                snapshots.put(entity.func_110124_au(), PhysicsEntityColliderSnapshot.fromBounds(
                        entity.func_110124_au(), entity.func_174813_aQ()));
            }
        }

        engine.syncEntityColliders(source, snapshots.values());
    }

    /**
     * An entity must pass every test: func_70089_S true, func_175149_v false, field_70145_X false,
     * and either a LivingEntity or func_241845_aY true. It must not be a geometry source or a body
     * owner, and all three size values must be above zero.
     */
    private static boolean isEntityColliderEligible(Entity entity) {
        net.minecraft.util.math.AxisAlignedBB bounds = entity.func_174813_aQ();
        return entity.func_70089_S()
                && !entity.func_175149_v()
                && !entity.field_70145_X
                && (entity instanceof LivingEntity || entity.func_241845_aY())
                && !(entity instanceof PhysicsGeometrySource)
                && !(entity instanceof PhysicsBodyOwner)
                && bounds.func_216364_b() > 0.0
                && bounds.func_216360_c() > 0.0
                && bounds.func_216362_d() > 0.0;
    }

    private static void markPortalGeometryDirty(World world, PortalEntity portal) {
        // The set is created even if no block ends up added. This method does no field_72995_K
        // check; its callers do it.
        Set<BlockPos> dirty = DIRTY_BLOCKS.computeIfAbsent(world, ignored -> new HashSet<>());
        // The portal box is grown by one and then floored, and every block in that range is
        // marked. For example, x from 0.5 to 1.5 becomes -0.5 to 2.5, which gives x from -1 to 2,
        // four columns.
        net.minecraft.util.math.AxisAlignedBB bounds = portal.func_174813_aQ().func_186662_g(1.0);
        net.minecraft.util.math.BlockPos.Mutable position = new net.minecraft.util.math.BlockPos.Mutable();
        for (int x = MathHelper.func_76128_c(bounds.field_72340_a); x <= MathHelper.func_76128_c(bounds.field_72336_d); x++) {
            for (int y = MathHelper.func_76128_c(bounds.field_72338_b); y <= MathHelper.func_76128_c(bounds.field_72337_e); y++) {
                for (int z = MathHelper.func_76128_c(bounds.field_72339_c); z <= MathHelper.func_76128_c(bounds.field_72334_f); z++) {
                    // The mutable position is reused, so each stored entry is a separate
                    // func_185334_h result.
                    dirty.add(position.func_181079_c(x, y, z).func_185334_h());
                }
            }
        }
    }

    /**
     * Records, for each source, the last snapshot sent and the center, radius and tick of its last
     * refresh.
     */
    private static final class TrackedSource {
        private final PhysicsGeometrySource source;
        /**
         * Starts as EMPTY, so even a first capture with no shapes is treated as unchanged and is
         * not sent.
         */
        private PhysicsGeometrySnapshot snapshot = PhysicsGeometrySnapshot.EMPTY;
        private BlockPos center;
        /**
         * A radius of -1 and a null center make the first needsRefresh return true.
         */
        private int radius = -1;
        /**
         * Subtracting this start value from a game time overflows, so the first refresh depends on
         * the null center, not on the interval.
         */
        private long lastRefreshTick = Long.MIN_VALUE;

        private TrackedSource(PhysicsGeometrySource source) {
            this.source = source;
        }

        /**
         * Checks region change and age first, then scans dirty blocks only when neither applies; a
         * null set means no block changed this tick.
         */
        private boolean needsRefresh(BlockPos nextCenter, int nextRadius, long gameTime,
                Set<BlockPos> dirtyBlocks) {
            if (!nextCenter.equals(center)
                    || nextRadius != radius
                    || gameTime - lastRefreshTick >= REVALIDATION_INTERVAL_TICKS) {
                return true;
            }
            if (dirtyBlocks == null) {
                return false;
            }

            // Refresh when any changed block lies inside the tracked region.
            for (BlockPos dirty : dirtyBlocks) {
                // A block is inside when it is within the radius on every axis. With center
                // (10,64,10) and radius 2, block (12,63,8) is inside and (13,64,10) is outside.
                if (Math.abs(dirty.func_177958_n() - nextCenter.func_177958_n()) <= nextRadius
                        && Math.abs(dirty.func_177956_o() - nextCenter.func_177956_o()) <= nextRadius
                        && Math.abs(dirty.func_177952_p() - nextCenter.func_177952_p()) <= nextRadius) {
                    return true;
                }
            }
            return false;
        }

        private void markRefreshed(BlockPos nextCenter, int nextRadius, long gameTime) {
            center = nextCenter;
            radius = nextRadius;
            lastRefreshTick = gameTime;
        }
    }

    /**
     * Cache key for one tick's captures; equality needs the radius, center and source id to all
     * match.
     */
    private static final class RegionKey {
        private final BlockPos center;
        private final int radius;
        private final UUID sourceId;

        private RegionKey(BlockPos center, int radius, UUID sourceId) {
            this.center = center;
            this.radius = radius;
            this.sourceId = sourceId;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof RegionKey)) {
                return false;
            }
            RegionKey other = (RegionKey) object;
            return radius == other.radius
                    && center.equals(other.center)
                    && sourceId.equals(other.sourceId);
        }

        @Override
        public int hashCode() {
            // Combines the three fields with the usual multiply-by-31 scheme, in the same fields
            // that equals compares.
            int result = center.hashCode();
            result = 31 * result + radius;
            return 31 * result + sourceId.hashCode();
        }
    }
}
