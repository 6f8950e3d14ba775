/*
 * Moves an elevator platform entity between stop heights under the control of a controller block.
 * Stop heights come from marker blocks near the column and from a hand-configured list. The tile's
 * own tick only validates the block, keeps the car spawned and binds it. The car then calls
 * runMovementFromCar, a state machine of idle settling, pending departure, eased travel and an
 * arrival dwell, which also drives the cabin door progress. Shaft calls, the wrench, stop
 * configuration and redstone reach the tile through public methods that queue targets, change
 * stops or hold the car. Saved and client-visible state goes through the NBT save and
 * update-packet methods.
 */
package org.caldavo.apertureprops.tile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.IntNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.caldavo.apertureprops.block.ElevatorBlock;
import org.caldavo.apertureprops.block.ElevatorShaftBlock;
import org.caldavo.apertureprops.elevator.ElevatorStopPlacementServer;
import org.caldavo.apertureprops.elevator.ElevatorWorldHandler;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.registry.ModSounds;
import org.caldavo.apertureprops.registry.ModTileEntities;

/**
 * Lives on an ElevatorBlock. Several controllers in one XZ column defer to the lowest one, found
 * by findElevatorControllerTile, for wrench handling and redstone checks.
 */
public class ElevatorTileEntity extends TileEntity implements ITickableTileEntity {
    private static final Logger LOGGER = LogManager.getLogger(ElevatorTileEntity.class);
    /** Verbose per-tick elevator diagnostics. Enable with JVM arg {@code -Dapertureprops.elevatorDebug=true}. */
    private static final boolean ELEVATOR_DEBUG_ENABLED = Boolean.getBoolean("apertureprops.elevatorDebug");
    /**
     * Number of movement calls between full marker rescans, counted down in scanCooldown. At 20
     * ticks per second, a placed or broken marker shows up within about two seconds.
     */
    private static final int SCAN_PERIOD = 40;
    /**
     * Ticks the car waits at a stop after arriving, or after a call to the stop it already stands
     * at. runMovementFromCar returns early while this counts down, so no trip starts during it.
     */
    private static final int ARRIVAL_DWELL_TICKS = 18;
    /** Doors stay closed while more than this many arrival dwell ticks remain. */
    private static final int ARRIVAL_DOOR_CLOSED_TICKS = 10;
    /**
     * Blocks per tick used to ease the idle car back onto its stop; within this distance it snaps
     * exactly. For example, 0.5 off moves 0.2, then 0.2, then snaps the last 0.1.
     */
    private static final double SETTLE_STEP = 0.2;
    private static final double MAX_TRAVEL_STEP = 0.6;
    /** Slowest travel step at the ends of a trip; accel/decel ramps limit peak velocity. */
    private static final double MIN_TRAVEL_STEP = 0.01;
    /**
     * Distance from the trip start over which the acceleration ramp in getTravelStep rises from 0
     * to 1.
     */
    private static final double ACCELERATION_DISTANCE = 5.0;
    /**
     * Distance before the destination at which the deceleration ramp begins to fall from 1 toward
     * 0.
     */
    private static final double DECELERATION_DISTANCE = 6.5;
    /**
     * A trip ends when the platform is within this many blocks of the target Y. It is also the
     * smallest step the arrival cap in getTravelStep allows.
     */
    private static final double ARRIVAL_SNAP_DISTANCE = 0.015;
    /**
     * Fraction of the gap between the current and target velocity that is closed each tick, so
     * speed lags the ramp instead of jumping.
     */
    private static final double TRAVEL_SPEED_SMOOTHING = 0.12;
    private static final double DEFAULT_TRAVEL_SPEED_SCALE = 1.0;
    /** Minimum travel speed multiplier applied to the autonomous speed schedule. */
    public static final double MIN_TRAVEL_SPEED_SCALE = 0.25;
    /** Maximum travel speed multiplier applied to the autonomous speed schedule. */
    public static final double MAX_TRAVEL_SPEED_SCALE = 5.0;
    /**
     * Deck height. The car entity is placed this far below the stop Y so the deck's top surface
     * sits exactly on the stop.
     */
    private static final double PLATFORM_TOP_THICKNESS = 0.125;
    /** Min game ticks between shaft-initiated calls. */
    private static final int SHAFT_REDSTONE_CALL_DEBOUNCE_TICKS = 10;
    /** Door progress at or below which a pending departure may start. */
    private static final float DOOR_CLOSED_FOR_DEPART_EPS = 0.04F;

    private static final float ELEVATOR_TRAVEL_SOUND_VOLUME = 0.88F;

    /**
     * Platform Ys added by hand through stop configuration. The list is unsorted and holds no
     * duplicates, is saved to NBT and is merged with marker stops by mergeStops.
     */
    private final List<Integer> manualStops = new ArrayList<>();

    /**
     * Decremented once per movement call; at zero the marker stops are rescanned and the counter
     * resets to SCAN_PERIOD.
     */
    private int scanCooldown;
    /**
     * Marker-derived stop Ys in ascending order. Empty means not yet scanned, which makes the tick
     * and the redstone path scan on demand.
     */
    private List<Integer> cachedStops = Collections.emptyList();
    /**
     * UUID of the platform entity this controller owns, or null until a car is spawned or
     * re-linked. It is used both to look the car up and to ignore a car that does not match.
     */
    @Nullable
    private UUID elevatorId;
    /**
     * Remaining arrival dwell ticks. While positive, the car holds position and only the door and
     * the rider flag update.
     */
    private int waitTicks;
    /**
     * Index, into the merged stop list, of the stop the car is at or last reached. It is
     * re-derived from platformMinY whenever it falls outside the list.
     */
    private int stopIndex;
    /**
     * Index of the stop being travelled to, or -1 when idle; a non-negative value means a trip is
     * under way.
     */
    private int targetStopIndex = -1;
    /** Destination chosen after a step-on; promoted to {@link #targetStopIndex} once cabin doors have shut. */
    private int pendingTargetStopIndex = -1;
    /** If true, cancel {@link #pendingTargetStopIndex} when the rider leaves before doors shut. */
    private boolean pendingRequireRider = false;
    private boolean hadRiderLastTick;
    private boolean loggedInsufficientStops;
    /**
     * Y of the deck's top surface, the value that stops are compared against. NaN means unknown;
     * the next movement call then aligns it to the nearest stop using the car's bounding box.
     */
    private double platformMinY = Double.NaN;
    /**
     * Current step in blocks per tick. getTravelStep smooths it toward the ramp target, and it
     * resets to zero on each new trip, arrival or cancel.
     */
    private double tripVelocity;
    /** Platform Y at the start of the current trip; cleared on arrival or cancel. */
    private double tripStartY = Double.NaN;
    /** Game time of the last elevator call from the shaft. */
    private long lastShaftRedstoneCallGameTime = Long.MIN_VALUE / 4;
    /**
     * Whether the lift sound has played for the current trip. It plays once per trip and gates the
     * settle sound on arrival.
     */
    private boolean elevatorTravelLiftPlayed;
    /**
     * Game time at which the lift sound played; the settle sound is skipped when arrival falls on
     * that same tick.
     */
    private long elevatorTravelLiftGameTime = Long.MIN_VALUE / 4;
    /**
     * Multiplier on the speed schedule, held within MIN_TRAVEL_SPEED_SCALE and
     * MAX_TRAVEL_SPEED_SCALE by the setter and by loading.
     */
    private double travelSpeedScale = DEFAULT_TRAVEL_SPEED_SCALE;

    /** Current {@link #PLATFORM_OFFSETS} index. */
    private int platformOffsetIndex;
    /** Display offset during wrench cycling (lerps toward {@link #PLATFORM_OFFSETS}). */
    private double displayOffsetX;
    private double displayOffsetZ;
    /**
     * Offset glide countdown and its length. A glide runs while the remaining count is positive,
     * and wrench clicks are ignored until it ends.
     */
    private int offsetLerpTicksRemaining;
    private int offsetLerpTicksTotal;
    /**
     * Display offset at the start of the glide. offsetLerpTargetIndex holds the PLATFORM_OFFSETS
     * index it heads for, which is copied to platformOffsetIndex only on the glide's last tick.
     */
    private double offsetLerpStartX;
    private double offsetLerpStartZ;
    private int offsetLerpTargetIndex;

    /**
     * Ticks for one wrench offset glide, 0.6 seconds at 20 ticks per second.
     */
    private static final int OFFSET_LERP_TICKS = 12;
    /**
     * Maximum distance on X and on Z, each measured separately, from a call position to a
     * controller's platform centre for findControllerForCall to accept that controller.
     */
    private static final double CALL_PANEL_HORIZONTAL_RANGE = 10.0;
    /**
     * Column scan radius for call panels: the horizontal range rounded up to whole blocks, here
     * 10.
     */
    private static final int CALL_PANEL_CONTROLLER_SCAN_RANGE =
            (int) Math.ceil(CALL_PANEL_HORIZONTAL_RANGE);
    /** Order: center, then +X, +Z and +X+Z half-block offsets. */
    private static final double[][] PLATFORM_OFFSETS = {
            {0.0, 0.0},
            {0.5, 0.0},
            {0.0, 0.5},
            {0.5, 0.5}
    };

    public ElevatorTileEntity() {
        super(ModTileEntities.ELEVATOR.get());
    }

    /**
     * Runs on the server only. It validates the controller block, makes sure a stop exists and
     * keeps the car spawned and bound, but moves nothing itself. A missing anchor or an empty
     * merged stop list removes the car and resets all trip state.
     */
    @Override
    public void func_73660_a() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        BlockPos anchor = findAnchor();
        if (anchor == null) {
            removeElevator("no valid elevator floor anchor");
            return;
        }
        // The marker scan runs here only while the cache is empty; periodic rescans happen in
        // runMovementFromCar.
        if (cachedStops.isEmpty()) {
            cachedStops = collectStops(anchor);
        }
        // One above the controller block is the controller's own floor, which is passed to
        // mergeStops as the default floor.
        List<Integer> stops = mergeStops(cachedStops, anchor.func_177956_o() + 1);
        if (stops.isEmpty()) {
            removeElevator("no stops configured");
            return;
        }
        // A car is spawned at the controller's floor only if no linked car is found; an existing
        // car is re-bound and re-faced instead.
        ElevatorPlatformEntity car = getOrSpawnCar(anchor, anchor.func_177956_o() + 1);
        if (car == null || !car.func_70089_S()) {
            if (car == null) {
                LOGGER.warn("[Elevator] anchor={} has no platform entity (spawn failed?)", anchor);
            } else {
                LOGGER.warn("[Elevator] anchor={} platform entity {} is not alive", anchor, elevatorId);
            }
            return;
        }
        // Movement itself is driven by the car through runMovementFromCar.
        car.bindController(anchor);
    }

    /**
     * Drives platform movement; invoked with the linked car.
     */
    public void runMovementFromCar(ElevatorPlatformEntity car) {
        // Does nothing on the client, for a dead or null car, or while this block is not an
        // ElevatorBlock.
        if (field_145850_b == null || field_145850_b.field_72995_K || car == null || !car.func_70089_S()) {
            return;
        }
        BlockPos anchor = findAnchor();
        if (anchor == null) {
            return;
        }
        // The offset glide advances before the link check, so the wrench animation keeps running
        // whenever a car calls in, even one that is about to be rejected.
        tickPlatformOffsetAnimation(anchor);
        // A car with a different UUID is adopted only if it reports this position as its
        // controller anchor. Otherwise the call ends here without moving anything, for example
        // when elevatorId is null and the car belongs elsewhere.
        if (elevatorId == null || !elevatorId.equals(car.func_110124_au())) {
            BlockPos ctrl = car.getControllerAnchor();
            if (ctrl != null && ctrl.equals(field_174879_c)) {
                elevatorId = car.func_110124_au();
                LOGGER.info("[Elevator] Re-linked car uuid={} to controller {}", elevatorId, field_174879_c);
            } else {
                return;
            }
        }
        // While locked, no rescan or trip logic runs; handleRedstoneLock cancels any trip, closes
        // the door and holds the car. The stop list is built here only to check that it is
        // non-empty, with a fresh scan when the cache is empty.
        if (isRedstoneLocked()) {
            List<Integer> lockStops = mergeStops(
                    cachedStops.isEmpty() ? collectStops(anchor) : cachedStops, anchor.func_177956_o() + 1);
            if (!lockStops.isEmpty()) {
                handleRedstoneLock(car, anchor, lockStops);
            }
            return;
        }
        boolean rescanned = false;
        // Pre-decrement: a fresh controller with scanCooldown 0 rescans on its first call, and
        // then every SCAN_PERIOD calls.
        if (--scanCooldown <= 0) {
            scanCooldown = SCAN_PERIOD;
            cachedStops = collectStops(anchor);
            rescanned = true;
        }
        List<Integer> stops = mergeStops(cachedStops, anchor.func_177956_o() + 1);
        if (rescanned && ELEVATOR_DEBUG_ENABLED) {
            LOGGER.info("[Elevator] Rescan anchor={} markerStops={} manualStops={} -> merged {}",
                    anchor, cachedStops, new ArrayList<>(manualStops), stops);
        }
        if (stops.isEmpty()) {
            removeElevator("no stops configured");
            return;
        }
        // A single stop is kept but logged only once. The flag resets when a second stop appears,
        // so a later drop back to one stop is logged again.
        if (stops.size() < 2) {
            if (!loggedInsufficientStops) {
                loggedInsufficientStops = true;
                LOGGER.warn("[Elevator] anchor={} has only one stop {}; step-on travel needs at least two stops",
                        anchor, stops);
            }
        } else {
            loggedInsufficientStops = false;
        }
        // Snaps to the stop nearest the car's current bounding-box bottom, for example after
        // loading a tag without PlatformMinY.
        if (Double.isNaN(platformMinY)) {
            platformMinY = alignToStop(car.func_174813_aQ().field_72338_b, stops);
        }
        // stopIndex can fall out of range when stops are removed; it is recovered from the
        // platform height.
        if (stopIndex < 0 || stopIndex >= stops.size()) {
            stopIndex = findClosestStopIndex(platformMinY, stops);
        }
        // When idle, the platform takes over whichever stop it is within 0.4 blocks of. This keeps
        // stopIndex right after indices shift; for example, a new stop below the car moves every
        // index up by one.
        if (targetStopIndex < 0) {
            int closestStopIndex = findClosestStopIndex(platformMinY, stops);
            if (Math.abs(platformMinY - stops.get(closestStopIndex)) < 0.4) {
                stopIndex = closestStopIndex;
            }
        }
        // Removing stops can leave the trip target out of range. The trip is then cancelled and
        // the car settles toward its nearest stop.
        if (targetStopIndex >= stops.size()) {
            LOGGER.warn("[Elevator] Trip target index {} invalid after stops changed (size {}); cancelling trip",
                    targetStopIndex, stops.size());
            targetStopIndex = -1;
            pendingTargetStopIndex = -1;
            pendingRequireRider = false;
            tripVelocity = 0.0;
            tripStartY = Double.NaN;
            waitTicks = 0;
            stopIndex = findClosestStopIndex(platformMinY, stops);
            resetElevatorTravelSounds();
        }
        if (shouldLogElevatorDebug()) {
            LOGGER.debug("[ElevatorDebug] state anchor={} car={} platformMinY={} stopIndex={} targetStopIndex={} stops={} markerStops={} manualStops={} waitTicks={} hadRiderLastTick={}",
                    anchor, car.func_110124_au(), platformMinY, stopIndex, targetStopIndex, stops, cachedStops, new ArrayList<>(manualStops), waitTicks, hadRiderLastTick);
        }
        // Dwell: hold position and keep updating the door. The rider flag is refreshed too, so
        // anyone who boarded during the dwell already counts as present when it ends and does not
        // trigger a step-on.
        if (waitTicks > 0) {
            --waitTicks;
            tickElevatorDoor(car, stops);
            applyCarPosition(car, anchor, platformMinY);
            hadRiderLastTick = hasRider(car, anchor, platformMinY);
            return;
        }
        boolean rider = hasRider(car, anchor, platformMinY);
        if (shouldLogElevatorDebug()) {
            LOGGER.debug("[ElevatorDebug] riderDecision anchor={} rider={} stopsEnough={} targetIdle={} hadRiderLastTick={} currentStop={} currentStopY={}",
                    anchor, rider, stops.size() >= 2, targetStopIndex < 0, hadRiderLastTick, stopIndex, (stopIndex >= 0 && stopIndex < stops.size()) ? stops.get(stopIndex) : null);
        }
        // A trip starts only on the tick a rider first appears (the rising edge), with at least
        // two stops and no trip running; standing still on the deck does not retrigger it. For
        // example, at stop 0 of [64, 74, 90] a step-on picks index 2.
        if (targetStopIndex < 0 && stops.size() >= 2 && rider && !hadRiderLastTick) {
            int dest = pickDestinationStopIndex(stopIndex, stops.size());
            if (dest != stopIndex) {
                // Defer departure until cabin doors have shut.
                pendingTargetStopIndex = dest;
                pendingRequireRider = true;
                LOGGER.info("[Elevator] Rider step-on at anchor={}: stop {} (y={}) -> {} (y={}) (pending until doors close)",
                        anchor, stopIndex, stops.get(stopIndex), dest, stops.get(dest));
            }
        }
        hadRiderLastTick = rider;
        // A step-on trip waits for the doors to close and is dropped if the rider leaves first.
        // Shaft calls set pendingRequireRider to false and survive an empty cabin.
        if (pendingTargetStopIndex >= 0 && targetStopIndex < 0 && pendingRequireRider && !rider) {
            pendingTargetStopIndex = -1;
            pendingRequireRider = false;
        }
        // The door is updated before the promotion check so tryPromotePendingDepart sees this
        // tick's door progress. computeDoorOpenTarget returns closed while a destination is
        // pending.
        tickElevatorDoor(car, stops);
        tryPromotePendingDepart(car);
        // Idle: ease toward the current stop by at most SETTLE_STEP per tick.
        if (targetStopIndex < 0) {
            int settleY = stops.get(stopIndex);
            if (Math.abs(platformMinY - settleY) > SETTLE_STEP) {
                if (platformMinY < settleY) {
                    platformMinY = Math.min(platformMinY + SETTLE_STEP, settleY);
                } else {
                    platformMinY = Math.max(platformMinY - SETTLE_STEP, settleY);
                }
            } else {
                platformMinY = settleY;
            }
            applyCarPosition(car, anchor, platformMinY);
            func_70296_d();
            return;
        }
        int targetY = stops.get(targetStopIndex);
        // Trips promoted from pending already have a start. This check covers a target with no
        // start, for example one loaded from a tag without TripStartY.
        if (Double.isNaN(tripStartY)) {
            tripStartY = platformMinY;
        }
        // Called before the arrival check, so the lift sound plays on a trip's first tick even if
        // that same tick also arrives.
        tickElevatorTravelSounds(anchor);
        double travelStep = getTravelStep(targetY);
        // Arrival: snap to the exact stop, clear the trip and start the dwell, during which the
        // doors stay shut for a few ticks and then open.
        if (Math.abs(platformMinY - targetY) <= ARRIVAL_SNAP_DISTANCE) {
            platformMinY = targetY;
            stopIndex = targetStopIndex;
            targetStopIndex = -1;
            tripVelocity = 0.0;
            tripStartY = Double.NaN;
            waitTicks = ARRIVAL_DWELL_TICKS;
            playElevatorStopSound(anchor);
            resetElevatorTravelSounds();
            applyCarPosition(car, anchor, platformMinY);
            LOGGER.info("[Elevator] Arrived anchor={} stopIndex={} platformMinY={}", anchor, stopIndex, platformMinY);
            func_70296_d();
            return;
        }
        // The step is clamped so it never passes the target. With a target of 74.0, a platform at
        // 73.9 and a step of 0.25 lands on 74.0, and the next call snaps and arrives.
        if (platformMinY < targetY) {
            platformMinY = Math.min(platformMinY + travelStep, targetY);
        } else {
            platformMinY = Math.max(platformMinY - travelStep, targetY);
        }
        applyCarPosition(car, anchor, platformMinY);
        func_70296_d();
    }

    /** After step-on, start moving once the entry doors are shut — avoids launching with doors still open. */
    private void tryPromotePendingDepart(ElevatorPlatformEntity car) {
        // Nothing happens without a pending target or while a trip is still running. A queued call
        // therefore waits for the current trip and its dwell to finish.
        if (pendingTargetStopIndex < 0 || targetStopIndex >= 0) {
            return;
        }
        // Door progress eases toward closed by 12% of the gap each tick. From fully open (1.0) it
        // takes 26 ticks to reach 0.04 or below (0.88^26 ≈ 0.036).
        if (car.getDoorOpenProgress() > DOOR_CLOSED_FOR_DEPART_EPS) {
            return;
        }
        // The trip starts from here at zero velocity, so the acceleration ramp begins at the
        // current platform height.
        targetStopIndex = pendingTargetStopIndex;
        pendingTargetStopIndex = -1;
        pendingRequireRider = false;
        tripVelocity = 0.0;
        tripStartY = platformMinY;
    }

    private void tickElevatorTravelSounds(BlockPos anchor) {
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        long gt = field_145850_b.func_82737_E();
        Vector3d center = getPlatformCenter(anchor);
        double sx = center.field_72450_a;
        // Travel sounds play 1.25 blocks above the deck at the cabin's XZ centre, wrench offset
        // included.
        double sy = platformMinY + 1.25;
        double sz = center.field_72449_c;
        // Plays once per trip; the flag stays set until arrival or a cancel resets it, and the
        // game time is kept for shouldPlayElevatorStopSound.
        if (!elevatorTravelLiftPlayed) {
            field_145850_b.func_184148_a(null, sx, sy, sz, ModSounds.ELEVATOR_LIFT.get(), SoundCategory.BLOCKS,
                    ELEVATOR_TRAVEL_SOUND_VOLUME, 1.0F);
            elevatorTravelLiftPlayed = true;
            elevatorTravelLiftGameTime = gt;
        }
    }

    private void playElevatorStopSound(BlockPos anchor) {
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        long gt = field_145850_b.func_82737_E();
        // Skipped when no lift sound played this trip, or when arrival lands on the same tick as
        // the lift sound.
        if (!shouldPlayElevatorStopSound(elevatorTravelLiftPlayed, gt, elevatorTravelLiftGameTime)) {
            return;
        }
        Vector3d center = getPlatformCenter(anchor);
        double sx = center.field_72450_a;
        double sy = platformMinY + 1.25;
        double sz = center.field_72449_c;
        field_145850_b.func_184148_a(null, sx, sy, sz, ModSounds.ELEVATOR_SETTLE.get(), SoundCategory.BLOCKS,
                ELEVATOR_TRAVEL_SOUND_VOLUME, 1.0F);
    }

    /**
     * For example, a lift sound at time 100 with arrival at 100 gives false, and arrival at 140
     * gives true.
     */
    static boolean shouldPlayElevatorStopSound(boolean liftPlayed, long currentGameTime, long liftGameTime) {
        return liftPlayed && currentGameTime != liftGameTime;
    }

    /**
     * Called on arrival, on cancel and on removal. The sentinel time lies far below any real game
     * time.
     */
    private void resetElevatorTravelSounds() {
        elevatorTravelLiftPlayed = false;
        elevatorTravelLiftGameTime = Long.MIN_VALUE / 4;
    }

    private void tickElevatorDoor(ElevatorPlatformEntity car, @Nullable List<Integer> stops) {
        if (field_145850_b == null || field_145850_b.field_72995_K || car == null || !car.func_70089_S()) {
            return;
        }
        // Only the linked car's door is driven; a car with another UUID is left alone.
        if (elevatorId == null || !elevatorId.equals(car.func_110124_au())) {
            return;
        }
        if (stops == null || stops.isEmpty()) {
            return;
        }
        // Door progress moves 12% of the remaining gap toward the target each tick. Closing from
        // 1.0 reads 0.88, then 0.7744, and never overshoots.
        float target = computeDoorOpenTarget(stops);
        float cur = car.getDoorOpenProgress();
        float step = 0.12F;
        car.setDoorOpenProgress(MathHelper.func_219799_g(step, cur, target));
    }

    /**
     * 1.0 = doors fully open, 0.0 = fully closed.
     */
    private float computeDoorOpenTarget(List<Integer> stops) {
        // Every movement state forces the doors shut, so they close before a pending departure can
        // be promoted and stay shut for the whole trip.
        if (isRedstoneLocked()) {
            return 0.0F;
        }
        if (targetStopIndex >= 0) {
            return 0.0F;
        }
        if (pendingTargetStopIndex >= 0) {
            return 0.0F;
        }
        if (stopIndex < 0 || stopIndex >= stops.size()) {
            return 0.0F;
        }
        // With an 18-tick dwell, waitTicks is already 17 at the first door update after arrival.
        // Values 17 to 11 keep the doors shut (7 ticks), and 10 down to 1 open them.
        if (waitTicks > 0) {
            // Right after arriving, keep the doors shut for a few ticks before opening.
            return waitTicks > ARRIVAL_DOOR_CLOSED_TICKS ? 0.0F : 1.0F;
        }
        double settleY = stops.get(stopIndex);
        // Outside a dwell, the doors open only when the deck is within 0.08 blocks of the stop, so
        // a car still settling keeps them shut.
        if (Math.abs(platformMinY - settleY) > 0.08) {
            return 0.0F;
        }
        return 1.0F;
    }

    /** Two stops: other floor. Three+: top from the bottom stop, otherwise the bottom stop. */
    private static int pickDestinationStopIndex(int currentIndex, int numStops) {
        // With fewer than two stops the index comes back unchanged, which the caller treats as no
        // trip. With two stops, 0 and 1 swap. With three or more, only the bottom stop goes to the
        // top, and every other stop goes to the bottom; for example, index 1 of 4 returns 0.
        if (numStops < 2) {
            return currentIndex;
        }
        if (numStops == 2) {
            return 1 - currentIndex;
        }
        return currentIndex == 0 ? numStops - 1 : 0;
    }

    /**
     * State logs appear only every 20 game ticks, and only when the system property is set and the
     * logger has debug level on.
     */
    private boolean shouldLogElevatorDebug() {
        return ELEVATOR_DEBUG_ENABLED && LOGGER.isDebugEnabled() && field_145850_b != null && field_145850_b.func_82737_E() % 20L == 0L;
    }

    /** Ease in from the trip origin, ease out into the destination, and cap peak speed. */
    private double getTravelStep(double targetY) {
        double remaining = Math.abs(targetY - platformMinY);
        // Inside the arrival band there is nothing left to travel.
        if (remaining <= ARRIVAL_SNAP_DISTANCE) {
            tripVelocity = 0.0;
            return 0.0;
        }
        // Both ramps lie in 0..1, and the smaller one wins. For a trip from 64 to 74 at scale 1,
        // at 69 fromStart is 5, giving accel 1, and remaining is 5, giving decel (5/6.5)^3 ≈
        // 0.455. The target is then 0.01 + 0.59 × 0.455 ≈ 0.278 blocks per tick. A full envelope
        // gives 0.6 per tick times the scale.
        double fromStart = Math.abs(platformMinY - tripStartY);
        // On a trip's first tick fromStart is 0, so accel is 0 and the target is just
        // MIN_TRAVEL_STEP times the scale; the smoothing builds speed from there.
        double accel = easeOutCubic(Math.min(1.0, fromStart / ACCELERATION_DISTANCE));
        double decel = easeInCubic(Math.min(1.0, remaining / DECELERATION_DISTANCE));
        double envelope = Math.min(accel, decel);
        double targetVelocity = (MIN_TRAVEL_STEP + 0.59 * envelope) * travelSpeedScale;
        // Smooth the instantaneous velocity for fluid acceleration and deceleration.
        tripVelocity += (targetVelocity - tripVelocity) * TRAVEL_SPEED_SMOOTHING;
        // Once within 0.003 of the target, the velocity snaps to it instead of approaching
        // forever. From rest toward 0.01, the first value is 0.0012.
        if (Math.abs(targetVelocity - tripVelocity) < 0.003) {
            tripVelocity = targetVelocity;
        }
        // Also cap the approach so close targets cannot overshoot while decelerating.
        double arrivalLimitedStep = Math.max(ARRIVAL_SNAP_DISTANCE, remaining * 0.45);
        // With 0.2 left the step is capped at 0.09; with 0.02 left it is capped at 0.015. The
        // final approach therefore shrinks until the snap band is reached.
        return Math.min(tripVelocity, arrivalLimitedStep);
    }

    /**
     * t cubed: 0.5 gives 0.125, so speed drops sharply only close to the destination.
     */
    private static double easeInCubic(double t) {
        return t * t * t;
    }

    /**
     * 1 − (1 − t)^3: 0.5 gives 0.875, so speed builds quickly after leaving the start.
     */
    private static double easeOutCubic(double t) {
        double inverse = 1.0 - t;
        return 1.0 - inverse * inverse * inverse;
    }

    /**
     * Detects living entities standing inside the elevator cabin.
     */
    private boolean hasRider(ElevatorPlatformEntity car, BlockPos anchor, double plateMinY) {
        // The coarse search box is widened by 0.12 on X and Z and runs from one block below the
        // deck to three above its top. isInsideElevatorCabin then applies the exact test.
        double plateTop = plateMinY + PLATFORM_TOP_THICKNESS;
        Vector3d center = getPlatformCenter(anchor);
        double halfX = ElevatorPlatformEntity.riderDetectHalfX();
        double halfZ = ElevatorPlatformEntity.riderDetectHalfZ();
        AxisAlignedBB box = new AxisAlignedBB(
                center.field_72450_a - halfX - 0.12, plateMinY - 1.0, center.field_72449_c - halfZ - 0.12,
                center.field_72450_a + halfX + 0.12, plateTop + 3.0, center.field_72449_c + halfZ + 0.12);
        List<LivingEntity> list = field_145850_b.func_217357_a(LivingEntity.class, box);
        boolean debug = shouldLogElevatorDebug();
        if (debug) {
            LOGGER.debug("[ElevatorDebug] riderScan anchor={} plateMinY={} facing={} searchBox={} candidates={}",
                    anchor, plateMinY, car.getCabinFacing(), box, list.size());
        }
        for (LivingEntity e : list) {
            // Dead entities and platform entities are skipped, and the first match ends the scan.
            if (!e.func_70089_S() || e instanceof ElevatorPlatformEntity) continue;
            boolean insideCabin = isInsideElevatorCabin(e, center, plateMinY, PLATFORM_TOP_THICKNESS);
            if (debug) {
                LOGGER.debug("[ElevatorDebug] riderCandidate entity={} uuid={} pos=({}, {}, {}) bb={} insideCabin={}",
                        e.func_200600_R().getRegistryName(), e.func_110124_au(), e.func_226277_ct_(), e.func_226278_cu_(), e.func_226281_cx_(), e.func_174813_aQ(), insideCabin);
            }
            if (insideCabin) return true;
        }
        return false;
    }

    private static boolean overlapsElevatorDeck(LivingEntity e, Vector3d center, double plateMinY, double platformHeight) {
        double plateTop = plateMinY + platformHeight;
        double halfX = ElevatorPlatformEntity.riderDetectHalfX();
        double halfZ = ElevatorPlatformEntity.riderDetectHalfZ();
        AxisAlignedBB bb = e.func_174813_aQ();
        if (bb.field_72340_a >= center.field_72450_a + halfX || bb.field_72336_d <= center.field_72450_a - halfX
                || bb.field_72339_c >= center.field_72449_c + halfZ || bb.field_72334_f <= center.field_72449_c - halfZ) {
            return false;
        }
        return bb.field_72337_e > plateMinY - 0.05 && bb.field_72338_b < plateTop + 0.85;
    }

    /** Riders between floor and cabin roof, not merely touching the travelling platform bottom. */
    private static boolean isInsideElevatorCabin(LivingEntity e, Vector3d center, double plateMinY, double platformHeight) {
        // The entity must overlap the detection rectangle on X and Z strictly; touching an edge is
        // not enough. Its top must be above 0.05 below the deck, and its feet below the lower of
        // cabinTop + 0.15 and plateTop + 2.5. With the 0.125 deck that bound is plateMinY + 2.4,
        // so a deck at 64 accepts feet below 66.4.
        double plateTop = plateMinY + platformHeight;
        double cabinTop = plateMinY + 2.25;
        double halfX = ElevatorPlatformEntity.riderDetectHalfX();
        double halfZ = ElevatorPlatformEntity.riderDetectHalfZ();
        AxisAlignedBB bb = e.func_174813_aQ();
        if (bb.field_72340_a >= center.field_72450_a + halfX || bb.field_72336_d <= center.field_72450_a - halfX
                || bb.field_72339_c >= center.field_72449_c + halfZ || bb.field_72334_f <= center.field_72449_c - halfZ) {
            return false;
        }
        return bb.field_72337_e > plateMinY - 0.05 && bb.field_72338_b < cabinTop + 0.15 && bb.field_72338_b < plateTop + 2.5;
    }

    private boolean isElevatorBusy(List<Integer> stops) {
        if (targetStopIndex >= 0 || pendingTargetStopIndex >= 0) {
            return true;
        }
        if (waitTicks > 0) {
            return true;
        }
        if (stops.isEmpty()) {
            return false;
        }
        int settleY = stops.get(stopIndex);
        return Math.abs(platformMinY - settleY) > 0.4;
    }

    /**
     * A strict comparison keeps the lower index on a tie; for example, 69 between stops 64 and 74
     * returns 0. An empty list returns 0.
     */
    private static int findClosestStopIndex(double y, List<Integer> stops) {
        int best = 0;
        double bestD = Double.MAX_VALUE;
        for (int i = 0; i < stops.size(); ++i) {
            double d = Math.abs(stops.get(i) - y);
            if (d < bestD) {
                bestD = d;
                best = i;
            }
        }
        return best;
    }

    /**
     * Like findClosestStopIndex, but returns the stop Y itself. It reads stops.get(0) first, so
     * callers pass a non-empty list.
     */
    private static double alignToStop(double y, List<Integer> stops) {
        int best = stops.get(0);
        double bestD = Double.MAX_VALUE;
        for (int s : stops) {
            double d = Math.abs(s - y);
            if (d < bestD) {
                bestD = d;
                best = s;
            }
        }
        return best;
    }

    /**
     * Moves the car to the given platform Y, keeps its cabin facing and schedules carry-along for riders.
     */
    private void applyCarPosition(ElevatorPlatformEntity car, BlockPos anchor, double minY) {
        Vector3d center = getPlatformCenter(anchor);
        double cy = minY - PLATFORM_TOP_THICKNESS;
        double prevX = car.func_226277_ct_();
        double prevY = car.func_226278_cu_();
        double prevZ = car.func_226281_cx_();
        car.func_70107_b(center.field_72450_a, cy, center.field_72449_c);
        // The displacement is measured from the car's position before the move and stored as its
        // motion.
        double dx = car.func_226277_ct_() - prevX;
        double dy = car.func_226278_cu_() - prevY;
        double dz = car.func_226281_cx_() - prevZ;
        Direction facing = getFacing(anchor);
        // Facing follows the controller block's FACING; the rotation lock call is made on ticks
        // when the facing already matches.
        if (car.getCabinFacing() != facing) {
            car.setCabinFacing(facing);
        } else {
            car.lockCabinRotation();
        }
        car.func_213293_j(dx, dy, dz);
        // platformMinY is rewritten here, so every placement, including spawns and offset glides,
        // keeps the stored height in step with the car.
        platformMinY = minY;
        // A squared length above 1e-12 means movement of more than about 1e-6 blocks. A facing
        // change alone, or a call that leaves the car in place, schedules no carry.
        if (dx * dx + dy * dy + dz * dz > 1.0e-12) {
            // Let riders follow the car's movement.
            ElevatorWorldHandler.scheduleCarry(car);
        }
    }

    /**
     * Front door collision stays locked while travelling, pending departure, early dwell or doors not fully open.
     */
    public boolean shouldLockFrontDoorCollision(float doorOpen) {
        // Beyond the trip and dwell checks, the doors must be at least 96% open. Right after doors
        // start opening at waitTicks 10, progress is still low, so collision stays locked for
        // several more ticks.
        if (targetStopIndex >= 0) {
            return true;
        }
        if (pendingTargetStopIndex >= 0) {
            return true;
        }
        if (waitTicks > ARRIVAL_DOOR_CLOSED_TICKS) {
            return true;
        }
        return doorOpen < 0.96F;
    }

    @Nullable
    private ElevatorPlatformEntity getOrSpawnCar(BlockPos anchor, int firstStopY) {
        // An existing linked car is reused. Only when none is found is elevatorId cleared and a
        // new car created.
        ElevatorPlatformEntity existing = findLinkedCar();
        if (existing != null) {
            existing.bindController(anchor);
            existing.setCabinFacing(getFacing(anchor));
            return existing;
        }
        if (elevatorId != null) {
            elevatorId = null;
        }
        ElevatorPlatformEntity car = new ElevatorPlatformEntity(field_145850_b);
        // The new car starts at firstStopY. It is placed at the spawn point before
        // applyCarPosition, so the measured displacement is zero and no carry is scheduled. The
        // previous-position fields are set to the same point.
        platformMinY = firstStopY;
        Vector3d spawnCenter = getPlatformCenter(anchor);
        double spawnCy = firstStopY - PLATFORM_TOP_THICKNESS;
        car.func_70107_b(spawnCenter.field_72450_a, spawnCy, spawnCenter.field_72449_c);
        car.field_70169_q = spawnCenter.field_72450_a;
        car.field_70167_r = spawnCy;
        car.field_70166_s = spawnCenter.field_72449_c;
        applyCarPosition(car, anchor, firstStopY);
        // If the world rejects the entity, null is returned and elevatorId stays null, so the next
        // tick tries again.
        if (!field_145850_b.func_217376_c(car)) {
            LOGGER.error("[Elevator] addFreshEntity failed at anchor {}", anchor);
            return null;
        }
        elevatorId = car.func_110124_au();
        car.bindController(anchor);
        car.setCabinFacing(getFacing(anchor));
        LOGGER.info("[Elevator] Spawned platform uuid={} at anchor={} firstStopY={}", elevatorId, anchor, firstStopY);
        return car;
    }

    @Nullable
    private ElevatorPlatformEntity findLinkedCar() {
        // A UUID lookup works only on a server world; on any other world, or with no UUID, the car
        // counts as missing.
        if (field_145850_b instanceof ServerWorld && elevatorId != null) {
            Entity e = ((ServerWorld)field_145850_b).func_217461_a(elevatorId);
            return e instanceof ElevatorPlatformEntity ? (ElevatorPlatformEntity)e : null;
        }
        return null;
    }

    private void removeElevator(String reason) {
        // Logs only when there was something to remove, so repeated ticks with no anchor or no
        // stops stay quiet.
        if (elevatorId != null || !Double.isNaN(platformMinY)) {
            LOGGER.info("[Elevator] Removing platform ({}), tile={} hadUuid={}", reason, field_174879_c, elevatorId);
        }
        ElevatorPlatformEntity car = findLinkedCar();
        if (car != null) {
            car.func_70106_y();
        }
        // Resets every trip field to its idle default. Manual stops, speed scale and platform
        // offset are kept.
        elevatorId = null;
        platformMinY = Double.NaN;
        tripVelocity = 0.0;
        tripStartY = Double.NaN;
        stopIndex = 0;
        targetStopIndex = -1;
        pendingTargetStopIndex = -1;
        pendingRequireRider = false;
        hadRiderLastTick = false;
        loggedInsufficientStops = false;
        waitTicks = 0;
        resetElevatorTravelSounds();
    }

    @Nullable
    private BlockPos findAnchor() {
        // The anchor is this tile's own position, present only while the block here is an
        // ElevatorBlock. A null anchor removes the car on the next tick.
        return func_195044_w().func_177230_c() instanceof ElevatorBlock ? field_174879_c : null;
    }

    /**
     * Merges marker-derived stops with manual stops. Stops are platform floor Y values.
     */
    private List<Integer> mergeStops(List<Integer> fromWorld, int defaultFloorY) {
        // A TreeSet sorts ascending and drops duplicates. For example, markers [65], manual stops
        // [70, 80] and default floor 65 give {65, 70, 80}. Without 65 the bounds are 70 and 80, so
        // 65 is dropped and the result is [70, 80]. With fewer than two other stops nothing is
        // trimmed.
        TreeSet<Integer> set = new TreeSet<>(fromWorld);
        set.addAll(manualStops);
        TreeSet<Integer> boundaryStops = new TreeSet<>(set);
        // The controller's own floor does not count when finding the top / bottom bounds.
        boundaryStops.remove(defaultFloorY);
        // Drop stops outside the outermost remaining stops.
        if (boundaryStops.size() >= 2) {
            int top = boundaryStops.last();
            int bottom = boundaryStops.first();
            int bottomBoundary = bottom;
            int topBoundary = top;
            set.removeIf(v -> v < bottomBoundary || v > topBoundary);
            // Always keep both bounds.
            set.add(topBoundary);
            set.add(bottomBoundary);
        }
        return new ArrayList<>(set);
    }

    /**
     * Pairs a shaft ring's centre with its facing, both read from the first shaft block found.
     */
    private static final class ShaftRing {
        /** Ring centre derived from the shaft part and its {@code FACING}. */
        final BlockPos center;
        final Direction facing;

        ShaftRing(BlockPos center, Direction facing) {
            this.center = center;
            this.facing = facing;
        }
    }

    /**
     * Finds the first shaft block within 4 blocks horizontally of the controller and returns its ring
     * centre and facing.
     */
    @Nullable
    private ShaftRing findNearbyShaftRing(BlockPos controllerAnchor) {
        if (field_145850_b == null) return null;
        BlockPos.Mutable cursor = new BlockPos.Mutable();
        int minY = getMinBuildHeight();
        int maxY = field_145850_b.func_217301_I() - 1;
        // Scans a 9 by 9 area of columns over the full build height, in X, then Z, then Y from the
        // bottom. The first shaft block hit is used, and any other shaft blocks in the area are
        // ignored.
        for (int dx = -4; dx <= 4; ++dx) {
            for (int dz = -4; dz <= 4; ++dz) {
                for (int y = minY; y <= maxY; ++y) {
                    cursor.func_181079_c(controllerAnchor.func_177958_n() + dx, y, controllerAnchor.func_177952_p() + dz);
                    net.minecraft.block.BlockState state = field_145850_b.func_180495_p(cursor);
                    if (state.func_177230_c() instanceof ElevatorShaftBlock) {
                        Direction facing = state.func_177229_b(ElevatorShaftBlock.FACING);
                        // The found block's own part gives the centre.
                        BlockPos center = state.func_177229_b(ElevatorShaftBlock.PART).center(cursor, facing);
                        return new ShaftRing(center, facing);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Collects stop floor Ys: the controller's own floor, markers around the nearby shaft ring and
     * markers on the controller's four cardinals.
     */
    private List<Integer> collectStops(BlockPos controllerAnchor) {
        // The controller floor (one above the block) is added first, so the result is never empty.
        TreeSet<Integer> ys = new TreeSet<>();
        ys.add(controllerAnchor.func_177956_o() + 1);
        ShaftRing shaft = findNearbyShaftRing(controllerAnchor);
        if (shaft != null) {
            collectStopsAtShaftRing(ys, shaft);
        }
        collectStopsAtCardinals(ys, controllerAnchor);
        if (ELEVATOR_DEBUG_ENABLED && LOGGER.isDebugEnabled()) {
            LOGGER.debug("[ElevatorDebug] collectStops anchor={} shaftCenter={} found={}",
                    controllerAnchor, shaft != null ? shaft.center : null, ys);
        }
        return new ArrayList<>(ys);
    }

    private void collectStopsAtShaftRing(TreeSet<Integer> ys, ShaftRing ring) {
        int minWorldY = getMinBuildHeight();
        int maxWorldY = field_145850_b.func_217301_I() - 1;
        BlockPos.Mutable cursor = new BlockPos.Mutable();
        // Every Y of each Part position around the ring is tested. A marker at Y makes Y + 1 a
        // stop, the floor standing on top of it; several parts at one height collapse into one
        // entry in the TreeSet.
        for (int worldY = minWorldY; worldY <= maxWorldY; ++worldY) {
            for (ElevatorShaftBlock.Part part : ElevatorShaftBlock.Part.values()) {
                BlockPos partPos = part.offset(ring.center, ring.facing);
                cursor.func_181079_c(partPos.func_177958_n(), worldY, partPos.func_177952_p());
                if (isStopBlock(field_145850_b.func_180495_p(cursor))) {
                    ys.add(worldY + 1);
                }
            }
        }
    }

    /**
     * Probe the four horizontal cardinal columns around a position for stop marker blocks.
     */
    private void collectStopsAtCardinals(TreeSet<Integer> ys, BlockPos origin) {
        final int[][] cardinals = {
            { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 }
        };
        int minWorldY = getMinBuildHeight();
        int maxWorldY = field_145850_b.func_217301_I() - 1;
        BlockPos.Mutable cursor = new BlockPos.Mutable();
        // Each of the four neighbouring columns is scanned over the build height. As with the
        // ring, a marker at Y adds stop Y + 1.
        for (int worldY = minWorldY; worldY <= maxWorldY; ++worldY) {
            for (int[] d : cardinals) {
                cursor.func_181079_c(origin.func_177958_n() + d[0], worldY, origin.func_177952_p() + d[1]);
                if (isStopBlock(field_145850_b.func_180495_p(cursor))) {
                    ys.add(worldY + 1);
                }
            }
        }
    }

    /** Minimum build height of this tile's world; 0 when the world has no such method. */
    private int getMinBuildHeight() {
        return getWorldMinBuildHeight(field_145850_b);
    }

    /** Reads {@code getMinBuildHeight} reflectively, falling back to 0. */
    private static int getWorldMinBuildHeight(World world) {
        // A null world, a missing method or a non-Integer result all give 0.
        if (world == null) return 0;
        try {
            Object value = world.getClass().getMethod("getMinBuildHeight").invoke(world);
            return value instanceof Integer ? (Integer)value : 0;
        } catch (ReflectiveOperationException ignored) {
            return 0;
        }
    }

    /** Exclusive upper build bound (Y &lt; this), read reflectively; 256 if unavailable. */
    private static int getWorldMaxBuildHeightExclusive(World world) {
        // A null world, a missing method or a non-Integer result give 256, so callers that scan up
        // to this minus one stop at 255.
        if (world == null) {
            return 256;
        }
        try {
            Object value = world.getClass().getMethod("getMaxBuildHeight").invoke(world);
            return value instanceof Integer ? (Integer)value : 256;
        } catch (ReflectiveOperationException ignored) {
            return 256;
        }
    }

    private boolean isStopBlock(net.minecraft.block.BlockState state) {
        // A shaft block counts only in its stop part, as decided by ElevatorShaftBlock.isStopPart.
        // Any other block counts when it is in the block tag apertureprops:elevator_stops.
        if (state.func_177230_c() == ModBlocks.ELEVATOR_SHAFT.get()) {
            return ElevatorShaftBlock.isStopPart(state);
        }
        ResourceLocation tagId = new ResourceLocation("apertureprops", "elevator_stops");
        // The tag is read from the server's tag collection when a server is present, otherwise
        // from the client connection's tags on a client world; with neither, the result is false.
        if (field_145850_b != null && field_145850_b.func_73046_m() != null) {
            return state.func_177230_c().func_203417_a(field_145850_b.func_73046_m().func_244266_aF().func_241835_a().func_241834_b(tagId));
        }
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            Minecraft mc = Minecraft.func_71410_x();
            if (mc.func_147114_u() != null) {
                return state.func_177230_c().func_203417_a(mc.func_147114_u().func_199724_l().func_241835_a().func_241834_b(tagId));
            }
        }
        return false;
    }

    /** Adds a manual stop; server only. */
    public void addManualPlatformStop(int platformMinY) {
        // A duplicate Y is ignored. The marker cache is then refreshed, the tile marked dirty and
        // its data resent, so client stop lists update at once.
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        if (!manualStops.contains(platformMinY)) {
            manualStops.add(platformMinY);
        }
        refreshCachedStops();
        func_70296_d();
        notifyClient();
    }

    /** Removes a manual stop and refreshes the cached stops; server only. */
    public void removeManualPlatformStop(int platformMinY) {
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        // Removes every entry equal to the Y. A Y that is not in the list changes nothing but
        // still refreshes and resends.
        manualStops.removeIf(v -> v == platformMinY);
        refreshCachedStops();
        func_70296_d();
        notifyClient();
    }

    /**
     * Only the marker cache is rebuilt here; manual stops are merged later by mergeStops.
     */
    private void refreshCachedStops() {
        BlockPos anchor = findAnchor();
        if (anchor != null) {
            cachedStops = collectStops(anchor);
        }
    }

    /**
     * Wrench on the controller block. <b>Sneak</b> starts stop configuration for the player;
     * a regular click cycles the platform offsets with a smooth lerp and plays the wrench sound.
     * Routes via {@link #resolveControllerTile()} to the column's controller.
     */
    public void handleWrench(boolean sneak, @Nullable ServerPlayerEntity player) {
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        // Any controller in the column can be wrenched. The call is forwarded to the lowest one,
        // so configuration and offset live in one tile.
        ElevatorTileEntity controller = resolveControllerTile();
        if (controller == null) {
            return;
        }
        if (controller != this) {
            controller.handleWrench(sneak, player);
            return;
        }
        if (sneak) {
            if (player != null) {
                // A sneak-click hands the player to stop configuration with this tile; without a
                // player it does nothing.
                ElevatorStopPlacementServer.startConfiguration(player, this);
            }
            return;
        }
        cyclePlatformOffset();
    }

    private void cyclePlatformOffset() {
        // Clicks during a glide are ignored. Otherwise the glide heads for the next offset,
        // wrapping from 3 to 0, and starts from the current display offset.
        if (offsetLerpTicksRemaining > 0) {
            return;
        }
        offsetLerpTargetIndex = (platformOffsetIndex + 1) % PLATFORM_OFFSETS.length;
        offsetLerpStartX = displayOffsetX;
        offsetLerpStartZ = displayOffsetZ;
        offsetLerpTicksTotal = OFFSET_LERP_TICKS;
        offsetLerpTicksRemaining = OFFSET_LERP_TICKS;
        func_70296_d();
        playWrenchSound();
    }

    private void playWrenchSound() {
        if (field_145850_b == null) {
            return;
        }
        // Uses the item.wrench.use sound from the portalmod namespace when it is registered,
        // otherwise a built-in sound event.
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(
                new ResourceLocation("portalmod", "item.wrench.use"));
        field_145850_b.func_184133_a(null, field_174879_c, sound != null ? sound : SoundEvents.field_226143_fP_,
                SoundCategory.BLOCKS, 1.0F, 1.0F);
    }

    private void tickPlatformOffsetAnimation(BlockPos anchor) {
        if (offsetLerpTicksRemaining <= 0) {
            return;
        }
        --offsetLerpTicksRemaining;
        double[] target = PLATFORM_OFFSETS[offsetLerpTargetIndex];
        // t runs from 1/12 on the first tick to 1 on the last, and the smoothstep 3t² − 2t³ turns
        // it into an S-curve. The first tick eases to about 0.02, and 6 of 12 remaining gives t
        // 0.5 and an eased 0.5.
        float t = offsetLerpTicksTotal <= 0 ? 1.0F : 1.0F - (float)offsetLerpTicksRemaining / (float)offsetLerpTicksTotal;
        t = t * t * (3.0F - 2.0F * t);
        displayOffsetX = offsetLerpStartX + (target[0] - offsetLerpStartX) * t;
        displayOffsetZ = offsetLerpStartZ + (target[1] - offsetLerpStartZ) * t;
        // The last tick commits the target index and sets the exact table offset, so no rounding
        // from the eased value remains.
        if (offsetLerpTicksRemaining <= 0) {
            platformOffsetIndex = offsetLerpTargetIndex;
            displayOffsetX = target[0];
            displayOffsetZ = target[1];
        }
        // The car is re-placed on each glide tick so it slides with the offset, and the display
        // offset is resent to clients each tick.
        ElevatorPlatformEntity car = findLinkedCar();
        if (car != null && !Double.isNaN(platformMinY)) {
            applyCarPosition(car, anchor, platformMinY);
        }
        func_70296_d();
        notifyClient();
    }

    private void syncDisplayOffsetToIndex() {
        // The modulo keeps an out-of-range index inside the table; loading already clamps it to
        // 0..3.
        double[] offset = PLATFORM_OFFSETS[platformOffsetIndex % PLATFORM_OFFSETS.length];
        displayOffsetX = offset[0];
        displayOffsetZ = offset[1];
    }

    public double getPlatformOffsetX() {
        return displayOffsetX;
    }

    public double getPlatformOffsetZ() {
        return displayOffsetZ;
    }

    /** The offset the wrench glide goes to, or the current one when none runs. */
    public double[] getPlatformOffsetTarget() {
        return PLATFORM_OFFSETS[isAnimatingPlatformOffset() ? offsetLerpTargetIndex : platformOffsetIndex];
    }

    public boolean isAnimatingPlatformOffset() {
        return offsetLerpTicksRemaining > 0;
    }

    /** Cabin XZ center: column center plus the wrench offset. */
    public Vector3d getPlatformCenter(BlockPos anchor) {
        // Y is the controller block's own Y, not the platform height. For example, anchor (10, 64,
        // 20) with the +X offset gives (11.0, 64, 20.5).
        return new Vector3d(anchor.func_177958_n() + 0.5 + getPlatformOffsetX(), anchor.func_177956_o(), anchor.func_177952_p() + 0.5 + getPlatformOffsetZ());
    }

    /** True for the lowest {@link ElevatorBlock} in this XZ column. */
    public boolean isLowestControllerInColumn() {
        if (field_145850_b == null) {
            return false;
        }
        // Compares this position with the lowest controller tile at the same X and Z, so only one
        // controller per column returns true.
        ElevatorTileEntity lowest = findElevatorControllerTile(field_145850_b, field_174879_c.func_177958_n(), field_174879_c.func_177952_p());
        return lowest != null && lowest.field_174879_c.equals(field_174879_c);
    }

    /** Finds the controller of the column containing the given position. */
    @Nullable
    public static ElevatorTileEntity getControllerAt(World world, BlockPos pos) {
        if (world == null) {
            return null;
        }
        // Only the X and Z of pos are used.
        return findElevatorControllerTile(world, pos.func_177958_n(), pos.func_177952_p());
    }

    @Nullable
    private ElevatorTileEntity resolveControllerTile() {
        if (field_145850_b == null) {
            return null;
        }
        return findElevatorControllerTile(field_145850_b, field_174879_c.func_177958_n(), field_174879_c.func_177952_p());
    }

    /** Stops list for display (marker-derived floors + manual presets). */
    public List<Integer> getDisplayStops() {
        BlockPos anchor = findAnchor();
        if (field_145850_b == null || anchor == null) {
            return Collections.emptyList();
        }
        // Markers are scanned fresh instead of read from the cache, then merged with manual stops
        // exactly as the movement code does.
        List<Integer> marker = collectStops(anchor);
        return mergeStops(marker, anchor.func_177956_o() + 1);
    }

    public double getPlatformMinYForWrench() {
        return platformMinY;
    }

    @Nullable
    public static ElevatorTileEntity findControllerForCall(World level, BlockPos callPos) {
        // Client calls return null. Columns are tried in X then Z order across a 21 by 21 area,
        // and the first controller within range on both axes wins, not the nearest one.
        if (level == null || level.field_72995_K) {
            return null;
        }
        for (int dx = -CALL_PANEL_CONTROLLER_SCAN_RANGE; dx <= CALL_PANEL_CONTROLLER_SCAN_RANGE; ++dx) {
            for (int dz = -CALL_PANEL_CONTROLLER_SCAN_RANGE; dz <= CALL_PANEL_CONTROLLER_SCAN_RANGE; ++dz) {
                ElevatorTileEntity controller =
                        findElevatorControllerTile(level, callPos.func_177958_n() + dx, callPos.func_177952_p() + dz);
                if (controller == null) {
                    continue;
                }
                Vector3d center = controller.getPlatformCenter(controller.func_174877_v());
                double callX = callPos.func_177958_n() + 0.5;
                double callZ = callPos.func_177952_p() + 0.5;
                // The test uses the offset platform centre. A controller exactly 10 columns away
                // on X with the +X offset is 10.5 away and is rejected.
                if (Math.abs(callX - center.field_72450_a) <= CALL_PANEL_HORIZONTAL_RANGE
                        && Math.abs(callZ - center.field_72449_c) <= CALL_PANEL_HORIZONTAL_RANGE) {
                    return controller;
                }
            }
        }
        return null;
    }

    @Nullable
    public static ElevatorTileEntity findElevatorControllerTile(World level, int columnX, int columnZ) {
        if (level == null) {
            return null;
        }
        int minY = getWorldMinBuildHeight(level);
        int maxY = getWorldMaxBuildHeightExclusive(level) - 1;
        BlockPos.Mutable cursor = new BlockPos.Mutable();
        ElevatorTileEntity best = null;
        int bestY = Integer.MAX_VALUE;
        // The lowest Y wins, and the block must be ELEVATOR with a tile of this type.
        for (int y = minY; y <= maxY; ++y) {
            cursor.func_181079_c(columnX, y, columnZ);
            if (!level.func_180495_p(cursor).func_203425_a(ModBlocks.ELEVATOR.get())) {
                continue;
            }
            TileEntity te = level.func_175625_s(cursor);
            if (te instanceof ElevatorTileEntity && y < bestY) {
                bestY = y;
                best = (ElevatorTileEntity) te;
            }
        }
        return best;
    }

    /**
     * Calls the car to the stop at the requested platform Y; server only. Uses {@link #mergeStops}
     * so the Y matches the displayed stop list.
     */
    public void requestElevatorCallFromShaft(int requestedPlatformMinY) {
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        if (isRedstoneLocked()) {
            return;
        }
        BlockPos anchor = findAnchor();
        if (anchor == null) {
            return;
        }
        // Rescans and merges before matching. A Y that is not in the list, or a list with a single
        // stop, ends the call.
        cachedStops = collectStops(anchor);
        List<Integer> stops = mergeStops(cachedStops, anchor.func_177956_o() + 1);
        int destIdx = stops.indexOf(requestedPlatformMinY);
        if (destIdx < 0 || stops.size() < 2) {
            return;
        }
        long time = field_145850_b.func_82737_E();
        // Calls within 10 game ticks of the last accepted call are dropped. The initial
        // Long.MIN_VALUE / 4 makes the first subtraction a large positive number without
        // overflowing.
        if (time - lastShaftRedstoneCallGameTime < SHAFT_REDSTONE_CALL_DEBOUNCE_TICKS) {
            return;
        }
        lastShaftRedstoneCallGameTime = time;

        ElevatorPlatformEntity car = findLinkedCar();
        // With no linked car, one is spawned at the lowest stop and then linked explicitly.
        if (car == null) {
            car = getOrSpawnCar(anchor, stops.get(0));
        }
        if (car == null) {
            return;
        }
        car.bindController(anchor);
        elevatorId = car.func_110124_au();

        if (Double.isNaN(platformMinY)) {
            platformMinY = alignToStop(car.func_174813_aQ().field_72338_b, stops);
        }
        stopIndex = findClosestStopIndex(platformMinY, stops);
        double destY = stops.get(destIdx);
        // If the car is already idle at the requested stop, there is no trip, only a fresh dwell,
        // which closes the doors for a few ticks and reopens them.
        if (targetStopIndex < 0 && pendingTargetStopIndex < 0
                && Math.abs(platformMinY - destY) <= 0.06
                && stopIndex == destIdx) {
            waitTicks = ARRIVAL_DWELL_TICKS;
            func_70296_d();
            return;
        }
        // Otherwise the destination is queued without the rider requirement, so it departs once
        // the doors close even with nobody aboard. A call during a running trip replaces any
        // queued destination and waits for that arrival and dwell, and the trip's start height is
        // left untouched.
        waitTicks = 0;
        pendingTargetStopIndex = destIdx;
        pendingRequireRider = false;
        if (targetStopIndex < 0) {
            tripVelocity = 0.0;
            tripStartY = platformMinY;
        }
        func_70296_d();
    }

    @Override
    public void func_145843_s() {
        // Only the server removes the car and resets state.
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            removeElevator("controller tile removed");
        }
        super.func_145843_s();
    }

    @Nullable
    public BlockPos getAnchorIfComplete() {
        return findAnchor();
    }

    /**
     * True when the column controller receives any redstone signal; server only.
     */
    public boolean isRedstoneLocked() {
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return false;
        }
        ElevatorTileEntity controller = resolveControllerTile();
        if (controller == null || controller.field_145850_b == null) {
            return false;
        }
        // Any neighbour signal above 0 at the column's lowest controller locks every controller in
        // that column.
        return controller.field_145850_b.func_175687_A(controller.func_174877_v()) > 0;
    }

    /** Call when redstone changes on this controller; cancels any trip while locked. */
    public void onControllerRedstoneChanged() {
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        // Unlocking needs no work here; the next movement call resumes normal logic from the held
        // position.
        if (isRedstoneLocked()) {
            cancelActiveTrip();
        }
        func_70296_d();
    }

    /**
     * The car stays where it is, with platformMinY and stopIndex untouched, so once unlocked the
     * idle branch settles it onto its stop.
     */
    private void cancelActiveTrip() {
        targetStopIndex = -1;
        pendingTargetStopIndex = -1;
        pendingRequireRider = false;
        tripVelocity = 0.0;
        tripStartY = Double.NaN;
        waitTicks = 0;
        resetElevatorTravelSounds();
    }

    private void handleRedstoneLock(ElevatorPlatformEntity car, BlockPos anchor, List<Integer> stops) {
        // The door target is closed while locked. Clearing hadRiderLastTick means a rider already
        // aboard counts as a new step-on once the lock lifts.
        if (targetStopIndex >= 0 || pendingTargetStopIndex >= 0 || waitTicks > 0) {
            cancelActiveTrip();
        }
        tickElevatorDoor(car, stops);
        applyCarPosition(car, anchor, platformMinY);
        hadRiderLastTick = false;
        func_70296_d();
    }

    public double getTravelSpeedScale() {
        return travelSpeedScale;
    }

    public void setTravelSpeedScale(double scale) {
        // Values are clamped to 0.25..5, so 10 becomes 5. Only a changed value marks the tile
        // dirty and resends it.
        double clamped = MathHelper.func_151237_a(scale, MIN_TRAVEL_SPEED_SCALE, MAX_TRAVEL_SPEED_SCALE);
        if (clamped != travelSpeedScale) {
            travelSpeedScale = clamped;
            func_70296_d();
            notifyClient();
        }
    }

    private Direction getFacing(BlockPos anchor) {
        BlockState state = field_145850_b.func_180495_p(anchor);
        // Falls back to SOUTH when the block is not an ElevatorBlock or lacks the FACING property.
        return state.func_177230_c() instanceof ElevatorBlock && state.func_235901_b_(ElevatorBlock.FACING)
                ? state.func_177229_b(ElevatorBlock.FACING)
                : Direction.SOUTH;
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        // Writes trip, rider, stop, speed and offset state; NaN heights are written as they are.
        // scanCooldown, cachedStops, waitTicks and glide progress are not written.
        super.func_189515_b(tag);
        if (elevatorId != null) tag.func_186854_a("Elevator", elevatorId);
        tag.func_74780_a("PlatformMinY", platformMinY);
        tag.func_74780_a("TripVelocity", tripVelocity);
        tag.func_74780_a("TripStartY", tripStartY);
        tag.func_74768_a("StopIndex", stopIndex);
        tag.func_74768_a("TargetStopIndex", targetStopIndex);
        tag.func_74768_a("PendingTargetStopIndex", pendingTargetStopIndex);
        tag.func_74757_a("PendingRequireRider", pendingRequireRider);
        tag.func_74757_a("HadRider", hadRiderLastTick);
        ListNBT list = new ListNBT();
        for (int v : manualStops) {
            list.add(IntNBT.func_229692_a_(v));
        }
        tag.func_218657_a("ManualStops", list);
        tag.func_74780_a("TravelSpeedScale", travelSpeedScale);
        tag.func_74768_a("PlatformOffsetIndex", platformOffsetIndex);
        tag.func_74780_a("DisplayOffsetX", displayOffsetX);
        tag.func_74780_a("DisplayOffsetZ", displayOffsetZ);
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        super.func_230337_a_(state, tag);
        // Missing keys restore idle defaults: NaN heights, -1 targets, zero velocity and stopIndex
        // 0. The speed scale and offset index are clamped to their ranges, and any running glide
        // stops, leaving the display offset as loaded.
        elevatorId = tag.func_186855_b("Elevator") ? tag.func_186857_a("Elevator") : null;
        platformMinY = tag.func_74764_b("PlatformMinY") ? tag.func_74769_h("PlatformMinY") : Double.NaN;
        tripVelocity = tag.func_74764_b("TripVelocity") ? tag.func_74769_h("TripVelocity") : 0.0;
        tripStartY = tag.func_74764_b("TripStartY") ? tag.func_74769_h("TripStartY") : Double.NaN;
        stopIndex = tag.func_74762_e("StopIndex");
        targetStopIndex = tag.func_74764_b("TargetStopIndex") ? tag.func_74762_e("TargetStopIndex") : -1;
        pendingTargetStopIndex = tag.func_74764_b("PendingTargetStopIndex") ? tag.func_74762_e("PendingTargetStopIndex") : -1;
        pendingRequireRider = tag.func_74767_n("PendingRequireRider");
        hadRiderLastTick = tag.func_74767_n("HadRider");
        manualStops.clear();
        // Only int-typed list entries are read.
        ListNBT list = tag.func_150295_c("ManualStops", Constants.NBT.TAG_INT);
        for (int i = 0; i < list.size(); i++) {
            manualStops.add(list.func_186858_c(i));
        }
        travelSpeedScale = tag.func_74764_b("TravelSpeedScale")
                ? MathHelper.func_151237_a(tag.func_74769_h("TravelSpeedScale"), MIN_TRAVEL_SPEED_SCALE, MAX_TRAVEL_SPEED_SCALE)
                : DEFAULT_TRAVEL_SPEED_SCALE;
        platformOffsetIndex = tag.func_74764_b("PlatformOffsetIndex")
                ? MathHelper.func_76125_a(tag.func_74762_e("PlatformOffsetIndex"), 0, PLATFORM_OFFSETS.length - 1)
                : 0;
        if (tag.func_74764_b("DisplayOffsetX") && tag.func_74764_b("DisplayOffsetZ")) {
            displayOffsetX = tag.func_74769_h("DisplayOffsetX");
            displayOffsetZ = tag.func_74769_h("DisplayOffsetZ");
        } else {
            syncDisplayOffsetToIndex();
        }
        offsetLerpTicksRemaining = 0;
    }

    @Nullable
    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        // The packet carries the full saved tag, and onDataPacket loads all of it on the client,
        // so clients mirror manual stops, speed scale and offsets.
        return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public CompoundNBT func_189517_E_() {
        return func_189515_b(new CompoundNBT());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
        func_230337_a_(func_195044_w(), pkt.func_148857_g());
    }

    private void notifyClient() {
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            BlockState state = func_195044_w();
            // The old and new state are the same; this only resends the tile's data to clients.
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // On the server, when no glide runs, the display offset is snapped to the saved index,
        // replacing any in-between value that was saved mid-glide.
        if (field_145850_b != null && !field_145850_b.field_72995_K && offsetLerpTicksRemaining <= 0) {
            syncDisplayOffsetToIndex();
        }
    }
}
