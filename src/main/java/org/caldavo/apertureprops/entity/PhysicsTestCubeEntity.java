/*
 * Server-side physics state drives a cube entity: a transform snapshot sets the entity position
 * and four synchronized float components of a quaternion, and each client tick shifts the last
 * synced rotation into a previous slot so rendering can blend the two. The entity also exposes its
 * UUID, world, block position and a fixed radius as a geometry source. While it holds a body, it
 * forwards velocity impulses to the shared background engine, and removing the entity on the
 * server destroys that body first.
 */
package org.caldavo.apertureprops.entity;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

import org.caldavo.apertureprops.client.render.PhysicsRotationInterpolator;
import org.caldavo.apertureprops.event.PhysicsEngineEvents;
import org.caldavo.apertureprops.physics.world.BackgroundPhysicsEngine;
import org.caldavo.apertureprops.physics.world.PhysicsCubeBody;
import org.caldavo.apertureprops.physics.world.PhysicsGeometrySource;
import org.caldavo.apertureprops.physics.world.PhysicsImpulseReceiver;
import org.caldavo.apertureprops.physics.world.PhysicsTransformSnapshot;

public final class PhysicsTestCubeEntity extends Entity
    implements PhysicsGeometrySource, PhysicsImpulseReceiver {

    /**
     * Block radius of the surrounding physics geometry.
     */
    private static final int GEOMETRY_RADIUS = 4;

    /**
     * Server-authored physics orientation synchronized to observing clients.
     */
    private static final DataParameter<Float> ROTATION_X =
        EntityDataManager.func_187226_a(
            PhysicsTestCubeEntity.class,
            DataSerializers.field_187193_c
        );

    /**
     * The four parameters together hold one quaternion in x, y, z, w order and only mean something
     * as a set, which is why applyPhysicsTransform writes all four together.
     */
    private static final DataParameter<Float> ROTATION_Y =
        EntityDataManager.func_187226_a(
            PhysicsTestCubeEntity.class,
            DataSerializers.field_187193_c
        );

    private static final DataParameter<Float> ROTATION_Z =
        EntityDataManager.func_187226_a(
            PhysicsTestCubeEntity.class,
            DataSerializers.field_187193_c
        );

    private static final DataParameter<Float> ROTATION_W =
        EntityDataManager.func_187226_a(
            PhysicsTestCubeEntity.class,
            DataSerializers.field_187193_c
        );

    /**
     * Current simulated cube body.
     */
    private PhysicsCubeBody physicsBody;

    /**
     * Previous and current synchronized client rotations used for frame interpolation.
     */
    private Quaternion previousClientRotation =
        Quaternion.field_227060_a_.func_227068_g_();

    /**
     * Both rotation fields are replaced with new references each client tick rather than mutated,
     * so the previous slot keeps the older value intact.
     */
    private Quaternion currentClientRotation =
        Quaternion.field_227060_a_.func_227068_g_();

    /**
     * Creates a new physics test cube entity.
     */
    public PhysicsTestCubeEntity(
        EntityType<? extends PhysicsTestCubeEntity> type,
        World world) {
        super(type, world);

        this.field_70145_X = true;
        this.func_189654_d(true);
      }

    /**
     * Initializes synchronized rotation data using a neutral quaternion.
     */
    @Override
    protected void func_70088_a() {
        // The defaults form (0, 0, 0, 1), a quaternion with a zero vector part and a unit scalar,
        // which means no rotation, so a client that renders before the first server update shows
        // the cube unrotated.
        this.field_70180_af.func_187214_a(ROTATION_X, 0.0F);
        this.field_70180_af.func_187214_a(ROTATION_Y, 0.0F);
        this.field_70180_af.func_187214_a(ROTATION_Z, 0.0F);
        this.field_70180_af.func_187214_a(ROTATION_W, 1.0F);
    }

    /**
     * Client ticking advances the synchronized rotation used for interpolation.
     */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Only the client branch shifts the rotations: after this step the previous slot holds
        // what the current slot had, and the current slot is re-read from synced data, so the
        // render blend spans the values of the last two ticks.
        if (this.field_70170_p.field_72995_K) {
            this.previousClientRotation = this.currentClientRotation;
            this.currentClientRotation = this.getSyncedPhysicsRotation();

            return;
          }
      }

    /**
     * Applies a physics transform snapshot to the entity.
     */
    private void applyPhysicsTransform(PhysicsTransformSnapshot transform) {
        // The entity is placed half a block below the snapshot's Y, so a snapshot at y = 64.5 puts
        // the entity at y = 64.0, while X and Z pass through unchanged.
        this.func_70107_b(
            transform.getX(),
            transform.getY() - 0.5D,
            transform.getZ()
        );

        // Writing the quaternion into synchronized data is what carries the orientation to
        // clients, which read it back through getSyncedPhysicsRotation on their next tick.
        this.field_70180_af.func_187227_b(
            ROTATION_X,
            transform.getQuaternionX()
        );

        this.field_70180_af.func_187227_b(
            ROTATION_Y,
            transform.getQuaternionY()
        );

        this.field_70180_af.func_187227_b(
            ROTATION_Z,
            transform.getQuaternionZ()
        );

        this.field_70180_af.func_187227_b(
            ROTATION_W,
            transform.getQuaternionW()
        );
      }

    /**
     * Reconstructs the synchronized physics quaternion from entity data.
     */
    private Quaternion getSyncedPhysicsRotation() {
        // Components are read in the same x, y, z, w order in which they were defined and written.
        return new Quaternion(
            this.field_70180_af.func_187225_a(ROTATION_X),
            this.field_70180_af.func_187225_a(ROTATION_Y),
            this.field_70180_af.func_187225_a(ROTATION_Z),
            this.field_70180_af.func_187225_a(ROTATION_W)
        );
      }

    /**
     * Interpolates the synchronized client rotation for rendering.
     */
    public Quaternion getInterpolatedPhysicsRotation(float partialTicks) {
        // partialTicks goes unchanged to PhysicsRotationInterpolator together with the rotation
        // synced one tick earlier and the latest one.
        return PhysicsRotationInterpolator.interpolate(
            this.previousClientRotation,
            this.currentClientRotation,
            partialTicks
        );
      }

    // ==========================================================================
    // Physics Geometry Source API
    // ==========================================================================

    @Override
    public UUID getPhysicsGeometryId() {
        // The entity's own UUID identifies its geometry, so each cube entity is a separate source.
        return this.func_110124_au();
      }

    @Override
    public World getPhysicsGeometryWorld() {
        return this.field_70170_p;
      }

    @Override
    public BlockPos getPhysicsGeometryCenter() {
        return this.func_233580_cy_();
      }

    @Override
    public int getPhysicsGeometryRadius() {
        // The radius stays fixed at 4 blocks wherever the cube moves, while the center above
        // follows the entity's current block position.
        return GEOMETRY_RADIUS;
      }

    // ==========================================================================
    // Physics Impulse Receiver API
    // ==========================================================================

    @Override
    public void applyPhysicsImpulse(Vector3d velocityDelta) {
        // Impulses are applied only outside the client branch, where the body is managed, so
        // client calls are ignored.
        if (this.field_70170_p.field_72995_K) {
            return;
          }

        // Without a body the impulse is dropped, not queued for later.
        if (this.physicsBody == null) {
            return;
          }

        // Each vector component is added to the body's velocity through the shared engine.
        PhysicsEngineEvents.getEngine().addBodyVelocity(
            this.physicsBody,
            velocityDelta.field_72450_a,
            velocityDelta.field_72448_b,
            velocityDelta.field_72449_c
        );
      }

    // ==========================================================================
    // Entity Lifecycle
    // ==========================================================================

    @Override
    public void remove(boolean keepData) {
        // The body is cleaned up before the superclass removal runs, and clearing the field
        // afterwards means a second remove call skips destroyCube.
        if (!this.field_70170_p.field_72995_K &&
            this.physicsBody != null) {
            BackgroundPhysicsEngine engine =
                PhysicsEngineEvents.getEngine();

            engine.destroyCube(this.physicsBody);
            this.physicsBody = null;
          }

        super.remove(keepData);
      }

    /**
     * Nothing is read or written here, so after a reload the rotation falls back to the (0, 0, 0,
     * 1) defaults and no body is attached.
     */
    @Override
    protected void func_70037_a(@Nonnull CompoundNBT compound) {
        // No persisted state.
      }

    @Override
    protected void func_213281_b(@Nonnull CompoundNBT compound) {
        // No persisted state.
      }

    @Override
    @Nonnull
    public IPacket<?> func_213297_N() {
        // Forge's NetworkHooks builds the spawn packet so that clients can create this modded
        // entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
      }
  }
