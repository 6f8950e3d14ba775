/*
 * Runs a laser emitter as a ticking block entity. On the server it traces a beam from the
 * emitter's face. The beam turns at redirection cubes, warps between linked Schrodinger cubes,
 * passes through portals and accepting relays, and stops at solid blocks, plain cubes and
 * catchers. Each tick it first sets the emitter's ACTIVATED state from its neighbouring
 * indicators. When active, it collects path points, cube-source points and break indices, hurts
 * entities and hits turrets on the way, and switches catchers and relays on or off. The beam is
 * broadcast to players tracking the chunk only when it differs from the last copy sent. On the
 * client the same class stores the received lists for rendering and registers with the render and
 * sound trackers while loaded.
 */
package org.caldavo.apertureprops.tile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.server.SPlaySoundEffectPacket;
import net.minecraft.state.Property;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.PacketDistributor;
import net.portalmod.common.sorted.antline.indicator.IndicatorActivated;
import net.portalmod.common.sorted.antline.indicator.IndicatorInfo;
import net.portalmod.common.sorted.cube.Cube;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.common.sorted.turret.TurretEntity;

import org.caldavo.apertureprops.block.LaserCatcherBlock;
import org.caldavo.apertureprops.block.LaserEmitterBlock;
import org.caldavo.apertureprops.block.LaserRelayBlock;
import org.caldavo.apertureprops.client.LaserClientSync;
import org.caldavo.apertureprops.client.render.LaserWorldRenderEvents;
import org.caldavo.apertureprops.client.sound.LaserSoundHandler;
import org.caldavo.apertureprops.damage.LaserDamageSource;
import org.caldavo.apertureprops.entity.RedirectionCubeEntity;
import org.caldavo.apertureprops.entity.SchrodingerCubeEntity;
import org.caldavo.apertureprops.network.CLaserSyncPacket;
import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.registry.ModGamerules;
import org.caldavo.apertureprops.registry.ModSounds;
import org.caldavo.apertureprops.registry.ModTileEntities;
import org.caldavo.apertureprops.util.LaserCatcherHelper;
import org.caldavo.apertureprops.util.LaserCubeRenderPathHelper;
import org.caldavo.apertureprops.util.LaserEffectsSettings;
import org.caldavo.apertureprops.util.LaserEmitterHelper;
import org.caldavo.apertureprops.util.LaserPortalHelper;
import org.caldavo.apertureprops.util.LaserPortalRenderPath;
import org.caldavo.apertureprops.util.LaserRaycastHelper;
import org.caldavo.apertureprops.util.LaserRaycastTags;
import org.caldavo.apertureprops.util.LaserRelayHelper;
import org.caldavo.apertureprops.util.LaserTurretHelper;
import org.caldavo.apertureprops.util.PortalAntlineHelper;
import org.caldavo.apertureprops.util.SchrodingerCubeLaserHelper;

public class LaserEmitterTileEntity extends TileEntity implements ITickableTileEntity, IndicatorActivated {
    /**
     * Step budget for one leg of the beam, in blocks. The raycast resets it after each cube
     * redirect or portal pass, so the whole beam can be longer than this. clipBlockingBlock also
     * uses it as its pass limit.
     */
    private static final int MAX_SEGMENT_DISTANCE     = 64;

    /** Redirect budget: cube redirects. Portal budget: portal passes. Independent. */
    private static final int MAX_LASER_REDIRECTS      = 8;
    /**
     * With both limits at 8, the ninth redirect cube the beam reaches ends it at that cube. The
     * ninth portal entry ends it at the entry point.
     */
    private static final int MAX_PORTAL_PASSES        = 8;

    /**
     * Game ticks that must pass before the same entity id hears the hurt sound again. For example,
     * a sound at tick 100 blocks the next one until tick 114.
     */
    private static final int   LASER_HURT_SOUND_COOLDOWN_TICKS = 14;
    /**
     * Base volume, scaled for each listener by LaserEffectsSettings.soundVolumeMultiplier.
     */
    private static final float LASER_SOUND_VOLUME              = 0.4F;
    /**
     * Received path state, replaced as a whole by setLaserPathPoints. The raycast writes into its
     * own local lists, never into these.
     */
    private final List<Vector3d> laserPathPoints = new ArrayList<>();
    /**
     * Points recorded for cubes the beam lit: each redirect cube, and both the source and linked
     * end of a Schrodinger warp.
     */
    private final List<Vector3d> cubeSourcePoints = new ArrayList<>();
    /**
     * Indices i where the path must not be joined from point i to point i+1. They are recorded at
     * portal entries and Schrodinger warps.
     */
    private final Set<Integer> portalBreakAfter = new HashSet<>();

    /** Catcher positions hit this tick. Reused allocation. */
    private final Set<BlockPos> hitCatchersThisTick  = new HashSet<>();
    /**
     * Catchers this emitter has switched on and still tracks. processCatcherStateUpdates switches
     * off and drops each one missing from hitCatchersThisTick.
     */
    private final Set<BlockPos> activeCatchersLocal  = new HashSet<>();
    /** Relay positions hit this tick. Reused allocation. */
    private final Set<BlockPos> hitRelaysThisTick    = new HashSet<>();
    /**
     * Relays this emitter has switched on, kept the same way as activeCatchersLocal.
     */
    private final Set<BlockPos> activeRelaysLocal    = new HashSet<>();

    /**
     * True when the received beam stopped because a leg ran out of its step budget, not because it
     * hit something.
     */
    private boolean pathEndedAtMaxRange = false;

    /**
     * Server-side copy of the last packet broadcast, used to suppress resends and to answer
     * resyncPathToPlayer.
     */
    private final List<Vector3d> lastSyncedPath = new ArrayList<>();
    private final List<Vector3d> lastSyncedCubes = new ArrayList<>();
    private final List<Integer> lastSyncedBreaks = new ArrayList<>();
    private boolean lastSyncedEndedAtMaxRange = false;

    /**
     * Entity id mapped to the game time of that entity's last hurt sound. Entries are cleared only
     * when the emitter turns off.
     */
    private final Map<Integer, Long> hurtSoundCooldownByEntityId = new HashMap<Integer, Long>();

    public LaserEmitterTileEntity() {
        super((TileEntityType<?>) (Object) ModTileEntities.LASER_EMITTER.get());
    }

    /**
     * Per-tick update. Order matters: indicators first, then a fresh state read, then the raycast
     * fills the hit sets, and only after that do the processors compare those sets with the
     * tracked ones.
     */
    @Override
    public void func_73660_a() {
        // Only the server traces the beam; clients receive it through CLaserSyncPacket.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) return;
        BlockState state = this.func_195044_w();
        // If the block here is no longer a LaserEmitterBlock, the tick does nothing.
        if (!(state.func_177230_c() instanceof LaserEmitterBlock)) return;
        this.updateIndicatorActivation(state);
        // The state is read again because updateIndicatorActivation may have just written a new
        // ACTIVATED value; the local variable would still hold the old state.
        state = this.field_145850_b.func_180495_p(this.field_174879_c);
        // Emitter off: the emptied hit sets make both processors switch off everything still
        // tracked, and an empty path is synced. Because of the match check, that empty packet goes
        // out only once.
        if (!Boolean.TRUE.equals((Object) state.func_177229_b((Property) LaserEmitterBlock.ACTIVATED))) {
            this.hitCatchersThisTick.clear();
            this.hitRelaysThisTick.clear();
            this.processCatcherStateUpdates();
            this.processRelayStateUpdates();
            this.hurtSoundCooldownByEntityId.clear();
            this.syncLaserPath(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), false);
            return;
        }
        List<Vector3d> serverPath = new ArrayList<>();
        List<Vector3d> serverCubes = new ArrayList<>();
        List<Integer> serverPortalBreaks = new ArrayList<>();
        // The sets are cleared first so they hold only what this tick's beam touches.
        this.hitCatchersThisTick.clear();
        this.hitRelaysThisTick.clear();
        boolean endedAtMaxRange = this.computeActivatedPathReturningEndedAtMax(serverPath, serverCubes, serverPortalBreaks, true);
        // The processors run after the raycast because they read the sets it has just filled.
        this.processCatcherStateUpdates();
        this.processRelayStateUpdates();
        this.syncLaserPath(serverPath, serverCubes, serverPortalBreaks, endedAtMaxRange);
    }

    /** Raycasts the beam from the emitter face into the given lists. Returns endedAtMaxRange flag. */
    private boolean computeActivatedPathReturningEndedAtMax(List<Vector3d> serverPath,
                                                            List<Vector3d> serverCubes,
                                                            List<Integer> serverPortalBreaks,
                                                            boolean applySideEffects) {
        // Returns false without adding any point if the block is not an emitter.
        BlockState state = this.func_195044_w();
        if (!(state.func_177230_c() instanceof LaserEmitterBlock)) return false;

        Direction facing = (Direction) state.func_177229_b((Property) LaserEmitterBlock.FACING);
        // The first path point is the helper's beam start for this face, so the drawn path always
        // begins at the emitter.
        Vector3d startPos = LaserEmitterHelper.beamStart(this.field_174879_c, facing);
        serverPath.add(startPos);

        // The start direction is the facing's unit vector turned into a Vector3d; runLaserRaycast
        // appends every further point.
        return this.runLaserRaycast(startPos, Vector3d.func_237491_b_(facing.func_176730_m()), serverPath, serverCubes, serverPortalBreaks, applySideEffects);
    }

    /** Sends the path to a single player, computing it first if no path has been synced yet. */
    public void resyncPathToPlayer(ServerPlayerEntity player) {
        // Answers a single player, for example one who starts watching late, without touching the
        // broadcast to other players.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K || player == null) return;
        // An inactive emitter is answered with an empty packet instead of any cached path.
        if (!this.isServerActivated()) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new CLaserSyncPacket(this.field_174879_c, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), false));
            return;
        }
        // The cache is filled first if it holds fewer than two points.
        this.ensureSyncedPathComputed();
        // Fresh copies go into the packet, so later rewrites of the lastSynced lists cannot change
        // what it holds.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new CLaserSyncPacket(this.field_174879_c, new ArrayList<>(this.lastSyncedPath),
                        new ArrayList<>(this.lastSyncedCubes), new ArrayList<>(this.lastSyncedBreaks),
                        this.lastSyncedEndedAtMaxRange));
    }

    private void ensureSyncedPathComputed() {
        // Rebuilds only when active and when the cached path has fewer than two points, such as
        // the empty one left after the emitter was off.
        if (!this.isServerActivated() || this.lastSyncedPath.size() >= 2) return;
        List<Vector3d> serverPath = new ArrayList<>();
        List<Vector3d> serverCubes = new ArrayList<>();
        List<Integer> serverPortalBreaks = new ArrayList<>();
        // applySideEffects is false, so a resync hurts nothing, hits no turret and does not touch
        // the catcher or relay sets.
        boolean endedAtMaxRange = this.computeActivatedPathReturningEndedAtMax(serverPath, serverCubes, serverPortalBreaks, false);
        // If the new path differs from the cache, this also broadcasts it to everyone tracking the
        // chunk.
        this.syncLaserPath(serverPath, serverCubes, serverPortalBreaks, endedAtMaxRange);
    }

    /**
     * True only while the block is an emitter whose ACTIVATED property is TRUE.
     */
    private boolean isServerActivated() {
        BlockState state = this.func_195044_w();
        return state.func_177230_c() instanceof LaserEmitterBlock
                && Boolean.TRUE.equals((Object) state.func_177229_b((Property) LaserEmitterBlock.ACTIVATED));
    }

    /**
     * Same test as isServerActivated, public so it can be used on either side; it reads the synced
     * block state.
     */
    public boolean isActivatedOnClient() {
        BlockState state = this.func_195044_w();
        return state.func_177230_c() instanceof LaserEmitterBlock
                && Boolean.TRUE.equals((Object) state.func_177229_b((Property) LaserEmitterBlock.ACTIVATED));
    }

    private void syncLaserPath(List<Vector3d> serverPath, List<Vector3d> serverCubes, List<Integer> serverPortalBreaks, boolean endedAtMaxRange) {
        // An identical beam sends nothing, so a still beam costs no network traffic each tick.
        if (this.matchesLastSyncedPath(serverPath, serverCubes, serverPortalBreaks, endedAtMaxRange)) return;
        // The cache stores copies, so the caller's lists can be changed afterwards without
        // corrupting it.
        this.lastSyncedPath.clear();
        this.lastSyncedPath.addAll(serverPath);
        this.lastSyncedCubes.clear();
        this.lastSyncedCubes.addAll(serverCubes);
        this.lastSyncedBreaks.clear();
        this.lastSyncedBreaks.addAll(serverPortalBreaks);
        this.lastSyncedEndedAtMaxRange = endedAtMaxRange;
        // The packet goes to every player tracking the emitter's chunk.
        ModNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_CHUNK.with(() -> this.field_145850_b.func_175726_f(this.field_174879_c)),
                new CLaserSyncPacket(this.field_174879_c, serverPath, serverCubes, serverPortalBreaks, endedAtMaxRange));
    }

    /**
     * Comparison is exact and in order through Vector3d.equals, so any change to a point, even a
     * tiny one from a moving cube, causes a resend.
     */
    private boolean matchesLastSyncedPath(List<Vector3d> path, List<Vector3d> cubes, List<Integer> breaks, boolean endedAtMaxRange) {
        return this.lastSyncedEndedAtMaxRange == endedAtMaxRange
                && vectorListsEqual(path, this.lastSyncedPath)
                && vectorListsEqual(cubes, this.lastSyncedCubes)
                && intListsEqual(breaks, this.lastSyncedBreaks);
    }

    /**
     * Element-wise, order-sensitive equality. Lists of different length are unequal without
     * reading any element.
     */
    private static boolean vectorListsEqual(List<Vector3d> a, List<Vector3d> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); ++i) {
            if (!a.get(i).equals(b.get(i))) return false;
        }
        return true;
    }

    /**
     * Same element-wise comparison as vectorListsEqual, for break indices.
     */
    private static boolean intListsEqual(List<Integer> a, List<Integer> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); ++i) {
            if (!a.get(i).equals(b.get(i))) return false;
        }
        return true;
    }

    /**
     * Sets ACTIVATED from the indicators around the emitter found by getIndicatorPositions.
     */
    private void updateIndicatorActivation(BlockState state) {
        IndicatorInfo indicatorInfo = this.checkIndicators(state, this.field_145850_b, this.field_174879_c);
        // An emitter with no indicators is always on. With indicators, every one must be
        // activated: three active out of four leaves it off.
        boolean shouldActivate = !indicatorInfo.hasIndicators || indicatorInfo.allIndicatorsActivated;
        boolean wasActivated = Boolean.TRUE.equals((Object) state.func_177229_b((Property) LaserEmitterBlock.ACTIVATED));
        // The block state is written only on a change, so a steady emitter causes no block update
        // each tick.
        if (wasActivated != shouldActivate) {
            this.field_145850_b.func_180501_a(this.field_174879_c,
                    (BlockState) state.func_206870_a((Property) LaserEmitterBlock.ACTIVATED, shouldActivate), 3);
            if (!shouldActivate) {
                // Turning off forgets every cooldown, so entities hit right after re-activation
                // get a sound at once.
                this.hurtSoundCooldownByEntityId.clear();
            }
        }
    }

    /**
     * Plays the hurt sound at an entity for nearby players, at most once per cooldown window for
     * each entity id.
     */
    private void maybePlayHurtSound(Entity entity) {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) return;
        long gameTime = this.field_145850_b.func_82737_E();
        int entityId = entity.func_145782_y();

        Long lastPlayed = this.hurtSoundCooldownByEntityId.get(entityId);
        // Example: last played at tick 100, now tick 113 gives 13 < 14 and the sound is skipped;
        // at tick 114 it plays.
        if (lastPlayed != null && gameTime - lastPlayed < LASER_HURT_SOUND_COOLDOWN_TICKS) return;

        // The time is recorded before sending, so the cooldown starts even if no player is close
        // enough to hear it.
        this.hurtSoundCooldownByEntityId.put(entityId, gameTime);

        double soundX = entity.func_226277_ct_();
        // The sound comes from the entity's Y raised by half of func_213302_cg, not from its feet.
        double soundY = entity.func_226278_cu_() + entity.func_213302_cg() * 0.5D;
        double soundZ = entity.func_226281_cx_();

        // Packets are sent to each player directly, so the volume can depend on that player's
        // distance.
        for (ServerPlayerEntity player : this.field_145850_b.func_73046_m().func_184103_al().func_181057_v()) {
            // Players in another world are skipped.
            if (player.field_70170_p != this.field_145850_b) continue;
            float distanceVolume = LaserEffectsSettings.soundVolumeMultiplier(
                    player.func_70092_e(soundX, soundY, soundZ));
            // A multiplier of zero or less means the player is out of range. Otherwise the volume
            // is 0.4 times the multiplier, so 0.5 gives 0.2.
            if (distanceVolume <= 0.0F) continue;

            player.field_71135_a.func_147359_a((IPacket<?>) new SPlaySoundEffectPacket(
                    (SoundEvent)(Object) ModSounds.LASER_HURT.get(),
                    SoundCategory.BLOCKS, soundX, soundY, soundZ,
                    LASER_SOUND_VOLUME * distanceVolume, 1.0F));
        }
    }

    /**
     * Indicators are looked for on the neighbouring positions of pos.
     */
    public List<BlockPos> getIndicatorPositions(BlockState blockState, World world, BlockPos pos) {
        // The filter drops every direction whose func_176740_k matches horsedOn's, so neighbours
        // on the facing's own line are not indicator spots.
        Direction horsedOn = ((Direction) blockState.func_177229_b((Property) LaserEmitterBlock.FACING)).func_176734_d();
        return Arrays.stream(Direction.values())
                .filter(direction -> direction.func_176740_k() != horsedOn.func_176740_k())
                .map(pos::func_177972_a).collect(Collectors.toList());
    }

    /**
     * Chained raycast: cube hit redirects along cube.getRedirectDirection(); linked Schrodinger
     * warp continues from the other cube; portals continue from the computed portal exit.
     *
     * @param applySideEffects false when only computing a path to resync (skips turret hits,
     *                         entity hurt and catcher/relay tracking).
     */
    private boolean runLaserRaycast(Vector3d laserStart, Vector3d laserDirection,
                                    List<Vector3d> serverPath, List<Vector3d> serverCubes,
                                    List<Integer> serverPortalBreaks, boolean applySideEffects) {
        // Loop state. currentStart and currentDirection describe the current leg, and rayWorld
        // changes after a portal. lastHitCube stops the beam from re-hitting the cube it just
        // left, and skipPortal stops it from re-entering the portal it just left.
        Vector3d currentStart = laserStart;
        Vector3d currentDirection = laserDirection.func_72432_b();
        World rayWorld = this.field_145850_b;
        RedirectionCubeEntity lastHitCube = null;
        PortalEntity skipPortal = null;
        int segmentSteps = 0;
        int redirectCount = 0;
        int portalPassCount = 0;

        // segmentSteps counts blocks used in the current leg. Redirects and portal passes reset
        // it; relays and open space add to it.
        while (segmentSteps < MAX_SEGMENT_DISTANCE) {
            // The leg reaches as far as its remaining budget: with 10 steps used, segmentEnd lies
            // 54 blocks ahead.
            Vector3d segmentEnd = currentStart.func_178787_e(currentDirection.func_186678_a(MAX_SEGMENT_DISTANCE - segmentSteps));
            BlockRayTraceResult blockHit = this.clipBlockingBlock(rayWorld, currentStart, segmentEnd);
            // segmentTarget is the first real blocker from clipBlockingBlock, or the leg's full
            // end when nothing blocks.
            Vector3d segmentTarget = blockHit.func_216346_c() == RayTraceResult.Type.BLOCK ? blockHit.func_216347_e() : segmentEnd;
            // Portals are searched over the whole leg, not only up to the block hit. Which one
            // wins is decided by distance below.
            LaserPortalHelper.PortalTraversal portalTraversal = LaserPortalHelper.findTraversal(
                    rayWorld, currentStart, segmentEnd, currentDirection, skipPortal);
            Vector3d segmentBlockingEndPoint = segmentTarget;
            // A portal entry closer than the block hit, or any portal entry with no block hit,
            // shortens the part of the leg used for entity checks.
            if (portalTraversal != null) {
                // Distances from currentStart are squared throughout this method, as the cutoff
                // Javadoc states. They are only compared with each other, except where real
                // lengths are charged to the range budget.
                double portalDistance = currentStart.func_72436_e(portalTraversal.entryPoint);
                if (blockHit.func_216346_c() != RayTraceResult.Type.BLOCK
                        || portalDistance < currentStart.func_72436_e(blockHit.func_216347_e())) {
                    segmentBlockingEndPoint = portalTraversal.entryPoint;
                }
            }
            // An axis-aligned box over the leg, larger than the ray when the ray is diagonal. Each
            // entity found is then clipped exactly against the ray.
            AxisAlignedBB laserRay = new AxisAlignedBB(currentStart, segmentBlockingEndPoint);

            // Every entity in the box that passes Entity::func_70089_S is sorted into one of four
            // kinds below.
            List<Entity> rayEntities = rayWorld.func_175674_a(null, laserRay, Entity::func_70089_S);
            RedirectionCubeEntity hitCube = null;
            double hitCubeDist = Double.MAX_VALUE;
            Cube hitBlockingCube = null;
            Vector3d blockingCubeHitPoint = null;
            double blockingCubeHitDist = Double.MAX_VALUE;
            List<Entity> segmentDamageCandidates = new ArrayList<>();
            List<Entity> segmentTurretCandidates = new ArrayList<>();
            for (Entity entity : rayEntities) {
                // RedirectionCubeEntity checked before Cube so redirect cubes are never treated as blockers.
                if (entity instanceof RedirectionCubeEntity) {
                    // The cube the beam just came from, or the linked cube of a warp, is ignored.
                    // Otherwise the new leg would hit it at once.
                    if (entity == lastHitCube) continue;
                    Optional<Vector3d> intercept = entity.func_174813_aQ().func_216365_b(currentStart, segmentBlockingEndPoint);
                    if (intercept.isPresent()) {
                        double dist = currentStart.func_72436_e(intercept.get());
                        if (dist < hitCubeDist) {
                            hitCubeDist = dist;
                            hitCube = (RedirectionCubeEntity) entity;
                        }
                    }
                } else if (entity instanceof Cube) {
                    // A plain Cube stops the beam. Only the nearest one along the ray is kept.
                    Optional<Vector3d> intercept = entity.func_174813_aQ().func_216365_b(currentStart, segmentBlockingEndPoint);
                    if (intercept.isPresent()) {
                        double dist = currentStart.func_72436_e(intercept.get());
                        if (dist < blockingCubeHitDist) {
                            blockingCubeHitDist = dist;
                            hitBlockingCube = (Cube) entity;
                            blockingCubeHitPoint = intercept.get();
                        }
                    }
                } else if ((Object) entity instanceof TurretEntity) {
                    Optional<Vector3d> intercept = entity.func_174813_aQ().func_216365_b(currentStart, segmentBlockingEndPoint);
                    if (intercept.isPresent()) {
                        segmentTurretCandidates.add(entity);
                    }
                } else if (!(entity instanceof PortalEntity)) {
                    // Damage is applied below, once the segment's cutoff distance is known.
                    Optional<Vector3d> intercept = entity.func_174813_aQ().func_216365_b(currentStart, segmentBlockingEndPoint);
                    if (intercept.isPresent()) {
                        segmentDamageCandidates.add(entity);
                    }
                }
            }

            // A redirect cube behind a blocking cube, a block or a portal entry does not redirect.
            if (hitCube != null) {
                double cubeDist = hitCubeDist;
                if (blockingCubeHitPoint != null && blockingCubeHitDist < cubeDist) {
                    hitCube = null;
                } else if (blockHit.func_216346_c() == RayTraceResult.Type.BLOCK
                        && currentStart.func_72436_e(blockHit.func_216347_e()) <= cubeDist) {
                    hitCube = null;
                } else if (portalTraversal != null
                        && currentStart.func_72436_e(portalTraversal.entryPoint) < cubeDist) {
                    hitCube = null;
                }
            }

            // Only entities in front of the first thing that stops this segment get hurt.
            double segmentDamageCutoffDistSq = resolveSegmentDamageCutoffDistSq(
                    hitCube, hitCubeDist, hitBlockingCube, blockingCubeHitDist, blockHit, portalTraversal, currentStart);
            // Skipped for resync-only traces, so recomputing a path never hurts or re-hits
            // anything.
            if (applySideEffects) {
                for (Entity segmentDamageEntity : segmentDamageCandidates) {
                    Optional<Vector3d> intercept = segmentDamageEntity.func_174813_aQ().func_216365_b(currentStart, segmentBlockingEndPoint);
                    // Damage needs the DOES_LASER_HURT gamerule, an intercept before the cutoff,
                    // and a successful 1.0 damage attack; only then is the hurt sound tried.
                    if (this.field_145850_b.func_82736_K().func_223586_b(ModGamerules.DOES_LASER_HURT)
                            && intercept.isPresent() && currentStart.func_72436_e(intercept.get()) < segmentDamageCutoffDistSq
                            && segmentDamageEntity.func_70097_a(LaserDamageSource.INSTANCE, 1.0F)) {
                        this.maybePlayHurtSound(segmentDamageEntity);
                    }
                }
                for (Entity segmentTurret : segmentTurretCandidates) {
                    Optional<Vector3d> turretIntercept = segmentTurret.func_174813_aQ().func_216365_b(currentStart, segmentBlockingEndPoint);
                    if (turretIntercept.isPresent() && currentStart.func_72436_e(turretIntercept.get()) < segmentDamageCutoffDistSq) {
                        LaserTurretHelper.applyLaserHit((TurretEntity)(Object) segmentTurret);
                    }
                }
            }

            // The path point is taken from the cube's bounding box, not from the intercept, so the
            // drawn beam turns at that point of the cube.
            if (hitCube != null) {
                Vector3d cubePos = hitCube.func_174813_aQ().func_189972_c();
                serverPath.add(cubePos);

                // Budget spent: the cube is still recorded as lit, but the beam ends there.
                if (redirectCount >= MAX_LASER_REDIRECTS) {
                    serverCubes.add(cubePos);
                    return false;
                }

                // The warp is taken only if the linked cube exists, is in the same world as the
                // ray, and tryClaimLaserEntry succeeds. If linkedExit returns null, the beam ends
                // at the source cube.
                if (hitCube instanceof SchrodingerCubeEntity) {
                    SchrodingerCubeEntity sourceCube = (SchrodingerCubeEntity) hitCube;
                    SchrodingerCubeEntity linkedCube = sourceCube.getLinkedCube();
                    boolean entryClaimed = linkedCube != null && linkedCube.field_70170_p == rayWorld
                            && sourceCube.tryClaimLaserEntry(linkedCube);
                    SchrodingerCubeLaserHelper.Exit warp = SchrodingerCubeLaserHelper.linkedExit(entryClaimed,
                            linkedCube == null ? null : linkedCube.func_174813_aQ().func_189972_c(),
                            linkedCube == null ? null : linkedCube.getRedirectDirection());
                    if (warp == null) {
                        serverCubes.add(cubePos);
                        return false;
                    }
                    // Both cubes count as lit. A break index keeps the renderer from drawing a
                    // straight line from the source cube to the linked one.
                    serverCubes.add(cubePos);
                    serverCubes.add(warp.getPoint());
                    serverPortalBreaks.add(SchrodingerCubeLaserHelper.bridgeBreakIndexAfterEntryPoint(serverPath.size()));
                    serverPath.add(warp.getPoint());
                    currentStart = warp.getPoint();
                    currentDirection = warp.getDirection();
                    // The new leg starts at the linked cube, so that cube is the one to ignore
                    // next.
                    lastHitCube = linkedCube;
                } else {
                    // An ordinary redirect continues from the cube's point along
                    // getRedirectDirection.
                    serverCubes.add(cubePos);
                    currentStart = cubePos;
                    currentDirection = hitCube.getRedirectDirection();
                    lastHitCube = hitCube;
                }
                // Each redirect resets the leg budget and allows every portal again, but spends
                // one redirect.
                skipPortal = null;
                redirectCount++;
                segmentSteps = 0;
                continue;
            }

            // A portal entry found earlier can still be occluded. blockHitOccludesPortal settles
            // the block case, and a blocking cube must be strictly closer than the entry.
            if (portalTraversal != null) {
                double portalDistance = currentStart.func_72436_e(portalTraversal.entryPoint);
                boolean blockHitIsCloserThanPortal = blockHit.func_216346_c() == RayTraceResult.Type.BLOCK
                        && LaserPortalHelper.blockHitOccludesPortal(currentStart, portalTraversal.entryPoint, blockHit.func_216347_e(),
                                blockHit.func_216350_a(), rayWorld.func_180495_p(blockHit.func_216350_a()),
                                portalTraversal.chain.get(0));
                boolean blockingCubeCloserThanPortal = blockingCubeHitPoint != null && blockingCubeHitDist < portalDistance;

                if (!blockHitIsCloserThanPortal && !blockingCubeCloserThanPortal) {
                    PortalEntity sourcePortal = portalTraversal.chain.get(0);
                    // The entry point's index is recorded as a break, so entry and exit are drawn
                    // as separate pieces.
                    serverPath.add(portalTraversal.entryPoint);
                    serverPortalBreaks.add(serverPath.size() - 1);

                    // The entry is drawn even when the portal budget is spent, and the beam ends
                    // there.
                    if (portalPassCount >= MAX_PORTAL_PASSES) {
                        return false;
                    }

                    LaserPortalHelper.PortalExit exit = LaserPortalHelper.computePortalExit(sourcePortal, portalTraversal.entryPoint, currentDirection);
                    serverPath.add(exit.point);
                    currentStart = exit.point;
                    currentDirection = exit.direction;
                    // The linked portal becomes skipPortal so the new leg does not find it at
                    // once. With no linked portal the ray stays in the current world.
                    PortalEntity linkedPortal = (PortalEntity) sourcePortal.getOtherPortal().orElse(null);
                    skipPortal = linkedPortal;
                    rayWorld = linkedPortal != null ? linkedPortal.field_70170_p : rayWorld;
                    // A cube left on the far side may be hit again after a portal, so the
                    // exclusion is lifted.
                    lastHitCube = null;
                    portalPassCount++;
                    segmentSteps = 0;
                    continue;
                }
            }

            // A plain cube ends the beam unless a block lies at the same or a shorter distance. In
            // that case the block branch below handles it.
            if (hitBlockingCube != null && blockingCubeHitPoint != null) {
                boolean blockHitIsCloser = blockHit.func_216346_c() == RayTraceResult.Type.BLOCK
                        && currentStart.func_72436_e(blockHit.func_216347_e()) <= blockingCubeHitDist;
                if (!blockHitIsCloser) {
                    serverPath.add(blockingCubeHitPoint);
                    return false;
                }
            }

            // Reached only when nothing earlier in the leg ended or bent the beam.
            if (blockHit.func_216346_c() == RayTraceResult.Type.BLOCK) {
                BlockPos blockPos = blockHit.func_216350_a();
                BlockState blockState = rayWorld.func_180495_p(blockPos);

                // Accepted relay: the beam passes through and continues past the hit point.
                if (LaserRelayHelper.isLaserRelay(blockState)
                        && LaserRelayHelper.acceptsHitFrom(blockState, blockHit.func_216354_b())) {
                    // Relays are tracked only in side-effect traces; a resync never switches
                    // relays.
                    if (applySideEffects) {
                        this.hitRelaysThisTick.add(blockPos.func_185334_h());
                    }
                    // The way to the relay counts against the leg in whole blocks, rounded down:
                    // the re-hits while the beam steps through the relay lie well within a block
                    // (vanilla reports them 0.001 of the ray ahead) and cost nothing.
                    segmentSteps += (int) currentStart.func_72438_d(blockHit.func_216347_e());
                    // The beam ends at the relay if that crossing used up the rest of the leg, and
                    // reports ended-at-max-range.
                    if (segmentSteps >= MAX_SEGMENT_DISTANCE) {
                        serverPath.add(blockHit.func_216347_e());
                        return true;
                    }
                    // The ray resumes just past the hit point along the same direction. The leg
                    // budget is not reset, and the redirect count and lastHitCube stay as they
                    // were.
                    currentStart = LaserRaycastHelper.rayResumePastHit(blockHit.func_216347_e(), currentDirection);
                    skipPortal = null;
                    continue;
                }

                // A catcher's end point is snapped to LaserCatcherHelper.snapPoint instead of the
                // raw hit point, so the beam ends at a fixed spot on the catcher.
                Vector3d blockHitPoint = LaserCatcherHelper.isLaserCatcher(blockState)
                        ? LaserCatcherHelper.snapPoint(rayWorld, blockPos, blockState)
                        : blockHit.func_216347_e();
                serverPath.add(blockHitPoint);
                // Any block whose state carries LaserCatcherBlock.ACTIVATED is tracked as a
                // catcher hit.
                if (applySideEffects && blockState.func_235901_b_((Property) LaserCatcherBlock.ACTIVATED)) {
                    this.hitCatchersThisTick.add(blockPos.func_185334_h());
                }
                return false;
            }

            // Open space: the leg advances to its end and costs at least one step. Rounding up
            // lets 53.9999 blocks count as 54, so the loop stops even when floating point falls
            // just short.
            double advanceDistance = currentStart.func_72438_d(segmentBlockingEndPoint);
            currentStart = segmentBlockingEndPoint;
            skipPortal = null;
            segmentSteps += Math.max(1, (int) Math.ceil(advanceDistance));

            // Running out of budget this way is the only path in the loop that reports true.
            if (segmentSteps >= MAX_SEGMENT_DISTANCE) {
                serverPath.add(segmentBlockingEndPoint);
                return true;
            }
        }

        return false;
    }

    /**
     * Squared distance up to which entities on this segment take damage: the redirect cube if one
     * was hit, otherwise the nearest of the blocking cube, the block hit and the portal entry.
     */
    private static double resolveSegmentDamageCutoffDistSq(
            RedirectionCubeEntity hitCube, double hitCubeDist,
            Cube hitBlockingCube, double blockingCubeHitDist,
            BlockRayTraceResult blockHit,
            LaserPortalHelper.PortalTraversal portalTraversal,
            Vector3d currentStart) {
        // segmentDamageCutoffDistSq is the redirect cube's distance alone, because runLaserRaycast
        // has already dropped the cube if a block, blocking cube or portal entry was closer.
        if (hitCube != null) {
            return hitCubeDist;
        }
        double cutoff = Double.MAX_VALUE;
        // Same inclusive (<=) boundary as the hitCube system so cutoff comparisons agree at equal distances.
        if (hitBlockingCube != null) {
            boolean blockHitIsCloserThanBlockingCube =
                    blockHit.func_216346_c() == RayTraceResult.Type.BLOCK
                            && currentStart.func_72436_e(blockHit.func_216347_e()) <= blockingCubeHitDist;
            if (!blockHitIsCloserThanBlockingCube) {
                cutoff = Math.min(cutoff, blockingCubeHitDist);
            }
        }
        // The block hit is min'd in too, so the cutoff never passes the block even when the
        // blocking cube was skipped.
        if (blockHit.func_216346_c() == RayTraceResult.Type.BLOCK) {
            cutoff = Math.min(cutoff, currentStart.func_72436_e(blockHit.func_216347_e()));
        }
        // With nothing hit, the cutoff stays at Double.MAX_VALUE and every entity along the leg is
        // affected.
        if (portalTraversal != null) {
            cutoff = Math.min(cutoff, currentStart.func_72436_e(portalTraversal.entryPoint));
        }
        return cutoff;
    }

    /**
     * Ray-traces colliders from start to end, stepping past blocks that don't stop the laser
     * (antline indicators and anything {@link #blocksLaser} rejects), and returns the first real blocker.
     */
    private BlockRayTraceResult clipBlockingBlock(World rayWorld, Vector3d rayStart, Vector3d rayEnd) {
        // Loops ray traces from a moving start, stepping over each block that does not stop the
        // beam, until a blocker or a miss.
        Vector3d currentStart = rayStart;
        Vector3d directionVec = rayEnd.func_178788_d(rayStart);
        double directionLen = directionVec.func_72433_c();
        // Start and end nearly equal: a miss at the start point is returned instead of dividing by
        // a near-zero length.
        if (directionLen < 1.0E-8D) return BlockRayTraceResult.func_216352_a(rayStart, Direction.UP, new BlockPos(rayStart));
        Vector3d rayDirection = directionVec.func_186678_a(1.0D / directionLen);

        // Bounded number of passes so the loop always terminates.
        int safetyBudget = MAX_SEGMENT_DISTANCE;
        // Each pass steps over one passable block, so at most 64 can be crossed before the ray
        // gives up as a miss.
        for (int i = 0; i < safetyBudget; i++) {
            BlockRayTraceResult blockTraceResult = rayWorld.func_217299_a(new RayTraceContext(currentStart, rayEnd, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, null));
            // A trace that hits no collider is returned as it is, a miss at the end.
            if (blockTraceResult.func_216346_c() != RayTraceResult.Type.BLOCK) return blockTraceResult;

            BlockPos hitBlockPos = blockTraceResult.func_216350_a();
            BlockState hitBlockState = rayWorld.func_180495_p(hitBlockPos);
            // Antline indicators and blocks that blocksLaser rejects are stepped over, resuming
            // just past the hit point.
            if (PortalAntlineHelper.isAntlineIndicator(hitBlockState) || !this.blocksLaser(rayWorld, hitBlockState, hitBlockPos)) {
                Vector3d nudgedStart = LaserRaycastHelper.rayResumePastHit(blockTraceResult.func_216347_e(), rayDirection);

                // Stepping lands on the ray end: return a miss at the end instead of tracing a
                // zero-length ray.
                if (nudgedStart.func_72436_e(rayEnd) < 1.0E-8D) {
                    return BlockRayTraceResult.func_216352_a(rayEnd, blockTraceResult.func_216354_b(), hitBlockPos);
                }

                // No forward progress: treat the rest of the ray as a miss.
                if (nudgedStart.func_72436_e(currentStart) < 1.0E-8D) {
                    return BlockRayTraceResult.func_216352_a(rayEnd, blockTraceResult.func_216354_b(), hitBlockPos);
                }

                currentStart = nudgedStart;
                continue;
            }

            // The first block that really stops the beam; runLaserRaycast uses its position and
            // face.
            return blockTraceResult;
        }
        // Budget exhausted: treat as a miss at the ray end.
        return BlockRayTraceResult.func_216352_a(rayEnd, Direction.UP, new BlockPos(rayEnd));
    }

    /**
     * Antline indicators never block. For other blocks, LaserRaycastHelper decides from the
     * state's func_196958_f flag, the passable tag, whether the block is a catcher or relay, and
     * func_197766_b of its collision shape.
     */
    private boolean blocksLaser(World rayWorld, BlockState hitBlockState, BlockPos hitBlockPos) {
        if (PortalAntlineHelper.isAntlineIndicator(hitBlockState)) return false;

        VoxelShape collisionShape = hitBlockState.func_196952_d(rayWorld, hitBlockPos);
        return LaserRaycastHelper.blocksLaserFromCollision(
                hitBlockState.func_196958_f(),
                LaserRaycastTags.isLaserPassable(hitBlockState.func_177230_c()),
                hitBlockState.func_177230_c() instanceof LaserCatcherBlock
                        || hitBlockState.func_177230_c() instanceof LaserRelayBlock,
                collisionShape.func_197766_b());
    }

    /**
     * Called when the emitter is removed, and from the tick's inactive branch through the same
     * steps. It does nothing on the client.
     */
    public void releaseTrackedCatchers() {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) return;
        // With empty hit sets, the processors switch off every catcher and relay still tracked.
        this.hitCatchersThisTick.clear();
        this.hitRelaysThisTick.clear();
        this.processCatcherStateUpdates();
        this.processRelayStateUpdates();
    }

    /**
     * Switches on catchers first hit this tick and switches off those no longer hit. It must run
     * after the hit set for the tick is complete.
     */
    private void processCatcherStateUpdates() {
        for (BlockPos catcherPos : this.hitCatchersThisTick) {
            // Positions failing func_195588_v are skipped and not tracked this tick.
            if (!this.field_145850_b.func_195588_v(catcherPos)) continue;
            BlockState catcherState = this.field_145850_b.func_180495_p(catcherPos);
            // The block there may have been replaced by one without the property; it is then
            // skipped.
            if (!catcherState.func_235901_b_((Property) LaserCatcherBlock.ACTIVATED)) continue;
            // The state is written and the antline updated only on the off-to-on change, so a
            // catcher hit every tick is not rewritten.
            if (!((Boolean) catcherState.func_177229_b((Property) LaserCatcherBlock.ACTIVATED)).booleanValue()) {
                this.field_145850_b.func_175656_a(catcherPos,
                        (BlockState) catcherState.func_206870_a((Property) LaserCatcherBlock.ACTIVATED, true));
                TileEntity catcherTile = this.field_145850_b.func_175625_s(catcherPos);
                if (catcherTile instanceof LaserCatcherTileEntity) {
                    ((LaserCatcherTileEntity) catcherTile).updateAntline(true);
                }
            }
            // Even an already-on catcher is tracked, so this emitter switches it off later.
            this.activeCatchersLocal.add(catcherPos);
        }

        // Each tracked catcher missing from this tick's hits is dropped. It is switched off only
        // if it is still loaded, still carries the property and is still on.
        this.activeCatchersLocal.removeIf(catcherPos -> {
            if (!this.hitCatchersThisTick.contains(catcherPos)) {
                if (this.field_145850_b.func_195588_v(catcherPos)) {
                    BlockState catcherState = this.field_145850_b.func_180495_p(catcherPos);
                    if (catcherState.func_235901_b_((Property) LaserCatcherBlock.ACTIVATED)
                            && ((Boolean) catcherState.func_177229_b((Property) LaserCatcherBlock.ACTIVATED)).booleanValue()) {
                        this.field_145850_b.func_175656_a(catcherPos,
                                (BlockState) catcherState.func_206870_a((Property) LaserCatcherBlock.ACTIVATED, false));
                        TileEntity catcherTile = this.field_145850_b.func_175625_s(catcherPos);
                        if (catcherTile instanceof LaserCatcherTileEntity) {
                            ((LaserCatcherTileEntity) catcherTile).updateAntline(false);
                        }
                    }
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Same switching rules as processCatcherStateUpdates, applied to relays and
     * LaserRelayTileEntity antlines.
     */
    private void processRelayStateUpdates() {
        for (BlockPos relayPos : this.hitRelaysThisTick) {
            if (!this.field_145850_b.func_195588_v(relayPos)) continue;
            BlockState relayState = this.field_145850_b.func_180495_p(relayPos);
            if (!relayState.func_235901_b_((Property) LaserRelayBlock.ACTIVATED)) continue;
            if (!((Boolean) relayState.func_177229_b((Property) LaserRelayBlock.ACTIVATED)).booleanValue()) {
                this.field_145850_b.func_175656_a(relayPos,
                        (BlockState) relayState.func_206870_a((Property) LaserRelayBlock.ACTIVATED, true));
                TileEntity relayTile = this.field_145850_b.func_175625_s(relayPos);
                if (relayTile instanceof LaserRelayTileEntity) {
                    ((LaserRelayTileEntity) relayTile).updateAntline(true);
                }
            }
            this.activeRelaysLocal.add(relayPos);
        }

        this.activeRelaysLocal.removeIf(relayPos -> {
            if (!this.hitRelaysThisTick.contains(relayPos)) {
                if (this.field_145850_b.func_195588_v(relayPos)) {
                    BlockState relayState = this.field_145850_b.func_180495_p(relayPos);
                    if (relayState.func_235901_b_((Property) LaserRelayBlock.ACTIVATED)
                            && ((Boolean) relayState.func_177229_b((Property) LaserRelayBlock.ACTIVATED)).booleanValue()) {
                        this.field_145850_b.func_175656_a(relayPos,
                                (BlockState) relayState.func_206870_a((Property) LaserRelayBlock.ACTIVATED, false));
                        TileEntity relayTile = this.field_145850_b.func_175625_s(relayPos);
                        if (relayTile instanceof LaserRelayTileEntity) {
                            ((LaserRelayTileEntity) relayTile).updateAntline(false);
                        }
                    }
                }
                return true;
            }
            return false;
        });
    }

    /**
     * On the client, registers with LaserClientSync and the emitter sound tracker. The server does
     * nothing extra here.
     */
    @Override
    public void onLoad() {
        super.onLoad();
        if (this.field_145850_b != null && this.field_145850_b.field_72995_K) {
            final BlockPos pos = this.field_174879_c;
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                LaserClientSync.onEmitterLoaded(this);
                LaserSoundHandler.trackEmitter(pos);
            });
        }
    }

    /**
     * Catchers and relays are released first; the call does nothing on the client. The client then
     * stops rendering and sounding this position.
     */
    @Override
    public void func_145843_s() {
        // Switch off catchers and relays this emitter was powering before it goes away.
        this.releaseTrackedCatchers();
        if (this.field_145850_b != null && this.field_145850_b.field_72995_K) {
            final BlockPos pos = this.field_174879_c;
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                LaserWorldRenderEvents.untrackAtPosition(pos);
                LaserSoundHandler.untrackEmitter(pos);
            });
        }
        // The super call runs last, after the tracked blocks and client trackers have been dealt
        // with.
        super.func_145843_s();
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        // Chunk unloads skip the removal hook, so the sound position is untracked here as well.
        if (this.field_145850_b != null && this.field_145850_b.field_72995_K) {
            final BlockPos pos = this.field_174879_c;
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> LaserSoundHandler.untrackEmitter(pos));
        }
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // The beam can reach far beyond the block, so an infinite box keeps the block entity from
        // being culled.
        return INFINITE_EXTENT_AABB;
    }

    /**
     * Returns the live list, not a copy, so callers see each later setLaserPathPoints.
     */
    public List<Vector3d> getLaserPathPoints() {
        return this.laserPathPoints;
    }

    /**
     * Uses a partial tick of 1.0.
     */
    public List<Vector3d> getRenderPathPoints() {
        return this.getRenderPathPoints(1.0F);
    }

    /**
     * On the client, returns the render path built by {@link LaserPortalRenderPath} for the given
     * partial tick; otherwise returns the stored path points.
     */
    public List<Vector3d> getRenderPathPoints(float partialTicks) {
        // On the client the points come from LaserPortalRenderPath; the stored list is returned
        // only when there is no world or on the server.
        if (this.field_145850_b != null && this.field_145850_b.field_72995_K) {
            return LaserPortalRenderPath.forEmitter(this, partialTicks);
        }
        return this.laserPathPoints;
    }

    /**
     * Returns the live list of lit cube points.
     */
    public List<Vector3d> getCubeSourcePoints() {
        return this.cubeSourcePoints;
    }

    public boolean isCubeSource(Vector3d pos) {
        // Tolerant match, see LaserCubeRenderPathHelper.isCubeSourceMatch.
        for (Vector3d source : this.cubeSourcePoints) {
            if (LaserCubeRenderPathHelper.isCubeSourceMatch(pos, source)) return true;
        }
        return false;
    }

    /** True when {@code position} lies within 0.5 blocks of any cube source point. */
    public boolean illuminatesCubeAt(Vector3d position) {
        // Compares squared distance with 0.25, which is 0.5 squared.
        for (Vector3d source : this.cubeSourcePoints) {
            if (source.func_72436_e(position) < 0.25D) return true;
        }
        return false;
    }

    public boolean isPathEndedAtMaxRange() {
        return this.pathEndedAtMaxRange;
    }

    /**
     * True when the path is broken between pointIndex and pointIndex + 1.
     */
    public boolean isPortalBreakAfter(int pointIndex) {
        return this.portalBreakAfter.contains(pointIndex);
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<Integer> getPortalBreakIndices() {
        return this.portalBreakAfter;
    }

    public void setLaserPathPoints(List<Vector3d> newPoints, List<Vector3d> cubePoints, List<Integer> portalBreakIndices, boolean endedAtMaxRange) {
        // Each list is cleared and refilled, so the caller keeps ownership of the lists it passes
        // in.
        this.laserPathPoints.clear();
        this.laserPathPoints.addAll(newPoints);
        this.cubeSourcePoints.clear();
        this.cubeSourcePoints.addAll(cubePoints);
        this.portalBreakAfter.clear();
        this.portalBreakAfter.addAll(portalBreakIndices);
        this.pathEndedAtMaxRange = endedAtMaxRange;

        // On the client, drop the cached render path so it is rebuilt from the new points.
        if (this.field_145850_b != null && this.field_145850_b.field_72995_K) {
            LaserPortalRenderPath.invalidateRenderPath(this.field_174879_c);
        }
    }
}
