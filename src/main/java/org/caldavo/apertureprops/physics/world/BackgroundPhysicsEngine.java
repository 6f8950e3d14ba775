/*
 * Runs a PhysicsSimulation on one daemon worker thread that ticks at a fixed rate, while game and
 * render threads only queue work. Body operations become Runnables in a lock-free queue. Geometry
 * and entity-collider changes go into per-source maps, where a newer update replaces an older one
 * that has not been applied yet. Each loop pass drains commands, then geometry, then colliders,
 * and then ticks unless paused, so work queued before a tick is applied before it. start() must
 * come before anything is queued, because execute and the sync methods drop input while not
 * running; when the worker ends it stops the simulation and clears all pending work.
 */
package org.caldavo.apertureprops.physics.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;

import org.caldavo.apertureprops.Apertureprops;

/**
 * Thread-safe facade used by Minecraft/render code.
 *
 * <p>The wrapped simulation is started, mutated and stopped only on the worker thread. External
 * code may submit commands through {@link #execute(Runnable)}.
 */
public final class BackgroundPhysicsEngine {
    /**
     * Converts per-tick velocities from callers into per-second values: 0.5 per tick becomes 0.5 ×
     * 20 = 10 per second. Each double is cast to float before the multiply.
     */
    static final float MINECRAFT_TICKS_PER_SECOND = 20.0F;
    /**
     * Integer division gives 16_666_666 ns, about 60 ticks per second, with the fractional
     * nanoseconds dropped.
     */
    static final long TICK_INTERVAL_NANOS = 1_000_000_000L / 60L;

    private static final long STOP_TIMEOUT_MILLIS = 5_000L;

    private final PhysicsSimulation simulation;
    private final long tickIntervalNanos;
    /**
     * Commands run on the worker in submission order; the concurrent queue lets any thread add to
     * it without locking.
     */
    private final Queue<Runnable> commands = new ConcurrentLinkedQueue<Runnable>();
    /**
     * Keyed by source, so only the latest unapplied geometry update per source is kept; a sync
     * followed by a remove before the next pass leaves only the remove.
     */
    private final Map<UUID, GeometryUpdate> geometryUpdates = new ConcurrentHashMap<UUID, GeometryUpdate>();
    private final Map<UUID, EntityColliderUpdate> entityColliderUpdates =
            new ConcurrentHashMap<UUID, EntityColliderUpdate>();

    /**
     * running gates new input and the loop, and worker names the one thread allowed to keep
     * looping. Both are volatile so the worker and callers see changes without locking.
     */
    private volatile boolean running;
    private volatile boolean paused;
    private volatile Thread worker;

    public BackgroundPhysicsEngine() {
        this(new PhysicsWorld(), TICK_INTERVAL_NANOS);
    }

    /**
     * Rejects zero or negative intervals, which would keep nextTick from advancing or move it
     * backwards.
     */
    BackgroundPhysicsEngine(PhysicsSimulation simulation, long tickIntervalNanos) {
        if (tickIntervalNanos <= 0L) {
            throw new IllegalArgumentException("tickIntervalNanos must be positive");
        }
        this.simulation = simulation;
        this.tickIntervalNanos = tickIntervalNanos;
    }

    /**
     * Synchronized with the cleanup block in run() so that running and worker change together. A
     * second call while running does nothing.
     */
    public synchronized void start() {
        if (this.running) {
            return;
        }
        this.running = true;
        // Kept so the new worker can wait for it; the old loop exits on its own because worker no
        // longer points at it.
        Thread previous = this.worker;
        // Daemon thread, so a worker still running never keeps the JVM alive. It waits for any
        // previous worker to finish before touching the simulation.
        this.worker = new Thread(() -> {
            awaitWorker(previous);
            this.run();
        }, "ApertureProps Physics");
        this.worker.setDaemon(true);
        this.worker.start();
    }

    /**
     * Joins until the previous thread is dead, retrying after each interrupt rather than giving
     * up, then sets the interrupt flag again so it isn't lost.
     */
    private static void awaitWorker(Thread previous) {
        boolean interrupted = false;
        while (previous != null && previous.isAlive()) {
            try {
                previous.join();
            } catch (InterruptedException exception) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Clears running under the lock so the loop exits after its current pass, then interrupts the
     * worker to cut short its park and waits up to STOP_TIMEOUT_MILLIS. Called from the worker
     * itself, it only clears the flag, since joining its own thread would just wait out the
     * timeout.
     */
    public void stop() {
        Thread currentWorker;
        synchronized (this) {
            this.running = false;
            currentWorker = this.worker;
        }

        if (currentWorker != null && currentWorker != Thread.currentThread()) {
            currentWorker.interrupt();
            try {
                currentWorker.join(STOP_TIMEOUT_MILLIS);
                if (currentWorker.isAlive()) {
                    Apertureprops.LOGGER.warn("Physics worker did not stop within {} ms", STOP_TIMEOUT_MILLIS);
                }
            } catch (InterruptedException exception) {
                // Restores the caller's interrupt flag; the worker may still be running at this
                // point.
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Unparks the worker so the new flag is read on the next pass instead of after the rest of the
     * tick wait. Passing the current value does nothing.
     */
    public void setPaused(boolean paused) {
        if (this.paused == paused) {
            return;
        }
        this.paused = paused;
        Thread currentWorker = this.worker;
        if (currentWorker != null) {
            LockSupport.unpark(currentWorker);
        }
    }

    /**
     * Returns false and drops the command when the engine is not running. A true result only means
     * the command was queued, not that it ran.
     */
    public boolean execute(Runnable command) {
        if (!this.running) {
            return false;
        }
        this.commands.add(command);
        return true;
    }

    public PhysicsCubeBody createCube(double x, double y, double z) {
        // Only a PhysicsWorld can host cube bodies, so any other simulation is rejected at once on
        // the caller's thread.
        if (!(this.simulation instanceof PhysicsWorld)) {
            throw new IllegalStateException("Cube bodies require a Box3D physics world");
        }
        // The body object is built here and returned at once. It joins the world only when the
        // worker runs the queued command, and if execute refuses the command it is never added.
        PhysicsCubeBody body = new PhysicsCubeBody(x, y, z);
        PhysicsWorld physicsWorld = (PhysicsWorld) this.simulation;
        this.execute(() -> physicsWorld.createCube(body));
        return body;
    }

    public PhysicsCubeBody createBox(
            double x,
            double y,
            double z,
            float width,
            float height,
            float depth,
            double velocityX,
            double velocityY,
            double velocityZ
    ) {
        if (!(this.simulation instanceof PhysicsWorld)) {
            throw new IllegalStateException("Box bodies require a Box3D physics world");
        }
        // Full sizes become half extents below: a width of 1 gives 0.5.
        if (width <= 0.0F || height <= 0.0F || depth <= 0.0F) {
            throw new IllegalArgumentException("Box dimensions must be positive");
        }

        PhysicsCubeBody body = new PhysicsCubeBody(
                x,
                y,
                z,
                width * 0.5F,
                height * 0.5F,
                depth * 0.5F,
                (float) velocityX * MINECRAFT_TICKS_PER_SECOND,
                (float) velocityY * MINECRAFT_TICKS_PER_SECOND,
                (float) velocityZ * MINECRAFT_TICKS_PER_SECOND,
                0.0F,
                0.0F,
                0.0F
        );
        PhysicsWorld physicsWorld = (PhysicsWorld) this.simulation;
        this.execute(() -> physicsWorld.createCube(body));
        return body;
    }

    public void teleportBody(
            PhysicsCubeBody body,
            double x,
            double y,
            double z,
            double velocityX,
            double velocityY,
            double velocityZ
    ) {
        // The position is passed through unchanged; only the velocity is scaled from per-tick to
        // per-second.
        this.execute(() -> body.teleport(
                x,
                y,
                z,
                (float) velocityX * MINECRAFT_TICKS_PER_SECOND,
                (float) velocityY * MINECRAFT_TICKS_PER_SECOND,
                (float) velocityZ * MINECRAFT_TICKS_PER_SECOND
        ));
    }

    public void releaseBody(PhysicsCubeBody body, double velocityX, double velocityY, double velocityZ) {
        this.execute(
                () -> body.release(
                        (float) velocityX * MINECRAFT_TICKS_PER_SECOND,
                        (float) velocityY * MINECRAFT_TICKS_PER_SECOND,
                        (float) velocityZ * MINECRAFT_TICKS_PER_SECOND
                )
        );
    }

    public void setBodyVelocity(PhysicsCubeBody body, double velocityX, double velocityY, double velocityZ) {
        this.execute(
                () -> body.setLinearVelocity(
                        (float) velocityX * MINECRAFT_TICKS_PER_SECOND,
                        (float) velocityY * MINECRAFT_TICKS_PER_SECOND,
                        (float) velocityZ * MINECRAFT_TICKS_PER_SECOND
                )
        );
    }

    public void addBodyVelocity(PhysicsCubeBody body, double velocityX, double velocityY, double velocityZ) {
        this.execute(
                () -> body.addLinearVelocity(
                        (float) velocityX * MINECRAFT_TICKS_PER_SECOND,
                        (float) velocityY * MINECRAFT_TICKS_PER_SECOND,
                        (float) velocityZ * MINECRAFT_TICKS_PER_SECOND
                )
        );
    }

    public void holdBody(
            PhysicsCubeBody body,
            double x,
            double y,
            double z,
            float quaternionX,
            float quaternionY,
            float quaternionZ,
            float quaternionW,
            float translationTimeSeconds,
            float rotationTimeSeconds
    ) {
        // Unlike the velocity methods, nothing is scaled here; the times are passed on in seconds
        // as given.
        this.execute(
                () -> body.hold(
                        x,
                        y,
                        z,
                        quaternionX,
                        quaternionY,
                        quaternionZ,
                        quaternionW,
                        translationTimeSeconds,
                        rotationTimeSeconds
                )
        );
    }

    /**
     * Does nothing when the simulation is not a PhysicsWorld, and the command is dropped when the
     * engine is not running.
     */
    public void destroyCube(PhysicsCubeBody body) {
        if (this.simulation instanceof PhysicsWorld) {
            PhysicsWorld physicsWorld = (PhysicsWorld) this.simulation;
            this.execute(() -> physicsWorld.destroyCube(body));
        }
    }

    public void syncGeometry(UUID source, PhysicsGeometrySnapshot snapshot) {
        if (this.running && this.simulation instanceof PhysicsWorld) {
            // Replaces any unapplied update from the same source, so only the newest snapshot is
            // applied; calls made while stopped are ignored.
            this.geometryUpdates.put(source, GeometryUpdate.sync(snapshot));
        }
    }

    public void removeGeometry(UUID source) {
        if (this.running && this.simulation instanceof PhysicsWorld) {
            this.geometryUpdates.put(source, GeometryUpdate.remove());
        }
    }

    public void syncEntityColliders(UUID source, Collection<PhysicsEntityColliderSnapshot> snapshots) {
        if (this.running && this.simulation instanceof PhysicsWorld) {
            // The snapshots are copied into a new list so later changes to the caller's collection
            // don't reach the worker.
            this.entityColliderUpdates.put(source, EntityColliderUpdate.sync(new ArrayList<PhysicsEntityColliderSnapshot>(snapshots)));
        }
    }

    public void removeEntityColliders(UUID source) {
        if (this.running && this.simulation instanceof PhysicsWorld) {
            this.entityColliderUpdates.put(source, EntityColliderUpdate.remove());
        }
    }

    /**
     * Body of the worker thread: starts the simulation, then loops on a fixed schedule until
     * running is cleared or another thread becomes the worker.
     */
    private void run() {
        try {
            this.simulation.start();

            long nextTick = System.nanoTime();
            // The identity check lets a replaced worker exit even when running is true again for
            // its successor.
            while (this.running && this.worker == Thread.currentThread()) {
                this.runCommands();
                this.runGeometryUpdates();
                this.runEntityColliderUpdates();
                if (!this.paused) {
                    this.simulation.tick();
                }

                // nextTick advances by a fixed step from the previous target, not from now, so
                // time spent in a pass doesn't add up as drift. With a 16_666_666 ns step and a 5
                // ms pass, the park lasts about 11.7 ms.
                nextTick += this.tickIntervalNanos;
                long remaining = nextTick - System.nanoTime();
                if (remaining > 0L) {
                    LockSupport.parkNanos(remaining);
                } else if (remaining < -this.tickIntervalNanos * 4L) {
                    // Fell too far behind; resynchronise instead of running a burst of catch-up ticks
                    nextTick = System.nanoTime();
                }
            }
        } catch (Throwable throwable) {
            // Any error, including one from start() or tick(), ends the loop; the finally block
            // still stops the simulation.
            Apertureprops.LOGGER.error("Background physics worker crashed", throwable);
        } finally {
            try {
                this.simulation.stop();
            } catch (Throwable throwable) {
                Apertureprops.LOGGER.error("Failed to destroy the physics world", throwable);
            }
            // running and worker are cleared under the same lock start() uses, and only while this
            // thread is still the current worker, so a later start() can spawn a fresh worker.
            synchronized (this) {
                if (this.worker == Thread.currentThread()) {
                    this.running = false;
                    this.worker = null;
                    this.commands.clear();
                    this.geometryUpdates.clear();
                    this.entityColliderUpdates.clear();
                }
            }
        }
    }

    /**
     * Drains until the queue is empty, so commands added during the drain also run in this pass.
     * Each failure is logged and skipped, so one bad command neither kills the worker nor blocks
     * the rest of the queue.
     */
    private void runCommands() {
        Runnable command;
        while ((command = this.commands.poll()) != null) {
            try {
                command.run();
            } catch (Throwable throwable) {
                Apertureprops.LOGGER.error("Physics command failed", throwable);
            }
        }
    }

    private void runGeometryUpdates() {
        // Pending updates are discarded for other simulations, since nothing here can apply them.
        if (!(this.simulation instanceof PhysicsWorld)) {
            this.geometryUpdates.clear();
            return;
        }

        PhysicsWorld physicsWorld = (PhysicsWorld) this.simulation;
        for (Map.Entry<UUID, GeometryUpdate> entry : this.geometryUpdates.entrySet()) {
            UUID source = entry.getKey();
            GeometryUpdate update = entry.getValue();
            // Removes the entry only if it still holds this update object. If a caller replaced it
            // in the meantime, the newer update stays queued for a later pass instead of being
            // lost. Identity is what counts here, because GeometryUpdate doesn't override equals.
            if (!this.geometryUpdates.remove(source, update)) {
                continue;
            }
            if (update.removed) {
                physicsWorld.removeGeometry(source);
            } else {
                physicsWorld.syncGeometry(source, update.snapshot);
            }
        }
    }

    private void runEntityColliderUpdates() {
        if (!(this.simulation instanceof PhysicsWorld)) {
            this.entityColliderUpdates.clear();
            return;
        }

        PhysicsWorld physicsWorld = (PhysicsWorld) this.simulation;
        for (Map.Entry<UUID, EntityColliderUpdate> entry : this.entityColliderUpdates.entrySet()) {
            UUID source = entry.getKey();
            EntityColliderUpdate update = entry.getValue();
            // Same conditional removal as for geometry, so a collider update posted during the
            // pass is not dropped.
            if (!this.entityColliderUpdates.remove(source, update)) {
                continue;
            }
            if (update.removed) {
                physicsWorld.removeEntityColliders(source);
            } else {
                physicsWorld.syncEntityColliders(source, update.snapshots);
            }
        }
    }

    /**
     * Immutable pending change for one source: either a snapshot to sync or, with a null snapshot,
     * a removal.
     */
    private static final class GeometryUpdate {
        private final PhysicsGeometrySnapshot snapshot;
        private final boolean removed;

        private GeometryUpdate(PhysicsGeometrySnapshot snapshot, boolean removed) {
            this.snapshot = snapshot;
            this.removed = removed;
        }

        private static GeometryUpdate sync(PhysicsGeometrySnapshot snapshot) {
            return new GeometryUpdate(snapshot, false);
        }

        private static GeometryUpdate remove() {
            return new GeometryUpdate(null, true);
        }
    }

    /**
     * Same form as GeometryUpdate, holding entity collider lists; snapshots is null for a removal.
     */
    private static final class EntityColliderUpdate {
        private final Collection<PhysicsEntityColliderSnapshot> snapshots;
        private final boolean removed;

        private EntityColliderUpdate(Collection<PhysicsEntityColliderSnapshot> snapshots, boolean removed) {
            this.snapshots = snapshots;
            this.removed = removed;
        }

        private static EntityColliderUpdate sync(Collection<PhysicsEntityColliderSnapshot> snapshots) {
            return new EntityColliderUpdate(snapshots, false);
        }

        private static EntityColliderUpdate remove() {
            return new EntityColliderUpdate(null, true);
        }
    }
}
