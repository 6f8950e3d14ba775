/*
 * Keeps a Portal cube entity in step with a rigid box body in a background physics engine, and
 * mirrors that body's pose to clients through synced entity data. On the server, the head of each
 * tick creates the body once the engine is running. It then hands the body to hold or release
 * logic, or pushes outside velocity changes into it. The end of the tick reads the body back,
 * moves the entity and routes the motion through portals. It also publishes position, rotation and
 * a pose sequence number. Clients never own a body: they read each new numbered pose, keep a
 * previous and a current pose, and interpolate between them for rendering. Every hook first checks
 * the enable switch at the bottom of the class.
 */
package org.caldavo.apertureprops.mixin;

import java.util.UUID;

import net.minecraft.block.BlockState;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.state.Property;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.portalmod.common.sorted.button.SuperButtonBlock;
import net.portalmod.common.sorted.cube.Cube;
import net.portalmod.common.sorted.portal.ITeleportable2;
import net.portalmod.common.sorted.portal.PortalEntity;

import org.caldavo.apertureprops.client.render.PhysicsRotationInterpolator;
import org.caldavo.apertureprops.entity.SchrodingerCubeEntity;
import org.caldavo.apertureprops.event.PhysicsEngineEvents;
import org.caldavo.apertureprops.physics.world.BackgroundPhysicsEngine;
import org.caldavo.apertureprops.physics.world.PhysicsBodyContactSource;
import org.caldavo.apertureprops.physics.world.PhysicsBodyOwner;
import org.caldavo.apertureprops.physics.world.PhysicsBoxOverlap;
import org.caldavo.apertureprops.physics.world.PhysicsCubeBody;
import org.caldavo.apertureprops.physics.world.PhysicsCubeShapeDimensions;
import org.caldavo.apertureprops.physics.world.PhysicsGeometrySource;
import org.caldavo.apertureprops.physics.world.PhysicsHeldTransformSource;
import org.caldavo.apertureprops.physics.world.PhysicsImpulseReceiver;
import org.caldavo.apertureprops.physics.world.PhysicsPositionSource;
import org.caldavo.apertureprops.physics.world.PhysicsPositionSync;
import org.caldavo.apertureprops.physics.world.PhysicsRotationMath;
import org.caldavo.apertureprops.physics.world.PhysicsRotationSource;
import org.caldavo.apertureprops.physics.world.PhysicsSupportCorrection;
import org.caldavo.apertureprops.physics.world.PhysicsTransformSnapshot;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Drives Portal cubes from the background physics engine.
 * <p>
 * Minecraft keeps ownership of held objects, portal teleportation and
 * buttons. The physics body owns velocity, collision resolution and the
 * authoritative position while the cube is dropped.
 */
@Mixin(Cube.class)
public abstract class PortalCubePhysicsMixin implements PhysicsGeometrySource, PhysicsBodyOwner, PhysicsRotationSource, PhysicsBodyContactSource, PhysicsHeldTransformSource, PhysicsPositionSource, PhysicsImpulseReceiver {
    
    /**
     * Returned as the geometry radius next to the entity's block position in
     * getPhysicsGeometryRadius.
     */
    @Unique
    private static final int APERTUREPROPS_GEOMETRY_RADIUS = 4;

    /**
     * Squared threshold, so a move or velocity change counts only beyond 0.001 in length. For
     * example, a center offset of 0.002 gives 4e-6, which exceeds 1e-6.
     */
    @Unique
    private static final double APERTUREPROPS_EXTERNAL_MOVE_EPSILON_SQUARED = 1.0E-6D;
    /**
     * Vertical half-height of the band below a grounded body that is searched for support, and the
     * limit handed to PhysicsSupportCorrection.
     */
    @Unique
    private static final double APERTUREPROPS_SUPPORT_CORRECTION_LIMIT = 0.05D;
    /**
     * Horizontal inset applied to the support search. Blocks that only touch the body's side faces
     * are then not treated as support.
     */
    @Unique
    private static final double APERTUREPROPS_SUPPORT_HORIZONTAL_EPSILON = 0.0001D;
    /**
     * Limit handed to PhysicsPositionSync.predictHeldPosition when a client receives a new pose
     * for a held cube.
     */
    @Unique
    private static final double APERTUREPROPS_HELD_PREDICTION_LIMIT = 0.75D;

    /**
     * Translation time passed to holdBody while the cube is held, in seconds.
     */
    @Unique
    private static final float APERTUREPROPS_HELD_TRANSLATION_TIME_SECONDS = 0.05F;

    /**
     * Rotation time passed to holdBody while the cube is held, in seconds.
     */
    @Unique
    private static final float APERTUREPROPS_HELD_ROTATION_TIME_SECONDS = 0.2F;
    
    /**
     * The four synced floats, X to W, carry the body's rotation quaternion. They start at the
     * identity (0, 0, 0, 1) in the constructor hook.
     */
    @Unique
    private static final DataParameter<Float> APERTUREPROPS_ROTATION_X = EntityDataManager.func_187226_a(Cube.class, DataSerializers.field_187193_c);
    
    @Unique
    private static final DataParameter<Float> APERTUREPROPS_ROTATION_Y = EntityDataManager.func_187226_a(Cube.class, DataSerializers.field_187193_c);
    
    @Unique
    private static final DataParameter<Float> APERTUREPROPS_ROTATION_Z = EntityDataManager.func_187226_a(Cube.class, DataSerializers.field_187193_c);
    
    @Unique
    private static final DataParameter<Float> APERTUREPROPS_ROTATION_W = EntityDataManager.func_187226_a(Cube.class, DataSerializers.field_187193_c);

    /**
     * The synced position is split into a block anchor plus three float offsets, as encoded by
     * PhysicsPositionSync, instead of three raw world floats.
     */
    @Unique
    private static final DataParameter<BlockPos> APERTUREPROPS_POSITION_ANCHOR = EntityDataManager.func_187226_a(Cube.class, DataSerializers.field_187200_j);

    @Unique
    private static final DataParameter<Float> APERTUREPROPS_POSITION_LOCAL_X = EntityDataManager.func_187226_a(Cube.class, DataSerializers.field_187193_c);

    @Unique
    private static final DataParameter<Float> APERTUREPROPS_POSITION_LOCAL_Y = EntityDataManager.func_187226_a(Cube.class, DataSerializers.field_187193_c);

    @Unique
    private static final DataParameter<Float> APERTUREPROPS_POSITION_LOCAL_Z = EntityDataManager.func_187226_a(Cube.class, DataSerializers.field_187193_c);

    /**
     * Raised by one on every server publish. Clients apply a pose only when this value is non-zero
     * and differs from the last one they applied.
     */
    @Unique
    private static final DataParameter<Integer> APERTUREPROPS_POSE_SEQUENCE = EntityDataManager.func_187226_a(Cube.class, DataSerializers.field_187192_b);
    
    /**
     * Server-side body. It stays null on clients and until the engine is running, and
     * destroyPhysicsBody sets it back to null.
     */
    @Unique
    private PhysicsCubeBody apertureprops$physicsBody;
    
    /**
     * The body center last written or accepted. The end of the tick compares it with the entity's
     * center to notice moves made by other code.
     */
    @Unique
    private double apertureprops$lastCenterX;
    
    @Unique
    private double apertureprops$lastCenterY;
    
    @Unique
    private double apertureprops$lastCenterZ;
    
    /**
     * False until a center has been recorded, so the first tick after creation or destruction
     * cannot be mistaken for an outside move.
     */
    @Unique
    private boolean apertureprops$hasLastCenter;
    
    /**
     * Held state from the previous server tick. The release step runs only on the tick where
     * holding stops.
     */
    @Unique
    private boolean apertureprops$wasHeld;
    
    /**
     * Set at the head of the tick when hold or release logic has already placed the entity. The
     * end of the tick then only republishes the pose.
     */
    @Unique
    private boolean apertureprops$skipPhysicsApply;

    /**
     * Entity velocity captured at the head of the tick, before vanilla tick logic runs.
     */
    @Unique
    private Vector3d apertureprops$incomingVelocity = Vector3d.field_186680_a;
    
    /**
     * The velocity this class last wrote to the entity. A different incoming velocity means
     * something else changed it.
     */
    @Unique
    private Vector3d apertureprops$publishedVelocity = Vector3d.field_186680_a;

    /**
     * Client poses for interpolation: the previous one is the pose one tick older than the current
     * one.
     */
    @Unique
    private Vector3d apertureprops$previousClientPosition = Vector3d.field_186680_a;
    
    @Unique
    private Vector3d apertureprops$currentClientPosition = Vector3d.field_186680_a;

    /**
     * Last position actually received from the server, which is kept apart from any predicted
     * current position.
     */
    @Unique
    private Vector3d apertureprops$lastSyncedClientPosition = Vector3d.field_186680_a;
    
    @Unique
    private boolean apertureprops$hasLastSyncedClientPosition;

    /**
     * False until the first numbered pose arrives. Until then, readers fall back to the entity's
     * own position.
     */
    @Unique
    private boolean apertureprops$clientPoseInitialized;

    /**
     * Starts at Integer.MIN_VALUE so the first real sequence value always counts as new.
     */
    @Unique
    private int apertureprops$lastClientPoseSequence = Integer.MIN_VALUE;

    /**
     * Server counter behind the pose sequence. The first publish sends 1, leaving 0 to mean that
     * nothing was published yet.
     */
    @Unique
    private int apertureprops$serverPoseSequence;
    
    /**
     * Start and end positions of the hold movement, restored onto the entity by
     * preparePhysicsRelease.
     */
    @Unique
    private Vector3d apertureprops$previousHeldTarget = Vector3d.field_186680_a;
    
    @Unique
    private Vector3d apertureprops$currentHeldTarget = Vector3d.field_186680_a;
    
    @Unique
    private boolean apertureprops$hasHeldTarget;
    
    /**
     * The position this class last wrote to the entity. It lets captureHeldTarget ignore its own
     * writes.
     */
    @Unique
    private Vector3d apertureprops$lastAppliedEntityPosition = Vector3d.field_186680_a;
    
    @Unique
    private boolean apertureprops$hasLastAppliedEntityPosition;
    
    /**
     * Client rotations for interpolation, both starting at the identity quaternion.
     */
    @Unique
    private Quaternion apertureprops$previousClientRotation = new Quaternion(0F, 0F, 0F, 1F);
    
    @Unique
    private Quaternion apertureprops$currentClientRotation = new Quaternion(0F, 0F, 0F, 1F);

    /**
     * The game time at which the active-button result was last computed. Long.MIN_VALUE forces a
     * scan on the first call.
     */
    @Unique
    private long apertureprops$activePhysicsButtonTick = Long.MIN_VALUE;

    /**
     * Cached result of the active-button scan for that game time.
     */
    @Unique
    private boolean apertureprops$activePhysicsButton;

    /**
     * Registers every synced key with its default after construction, so reading the data never
     * meets a missing key.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void apertureprops$definePhysicsRotationData(CallbackInfo callback) {
        EntityDataManager data = ((Cube) (Object) this).func_184212_Q();
        data.func_187214_a(APERTUREPROPS_ROTATION_X, 0F);
        data.func_187214_a(APERTUREPROPS_ROTATION_Y, 0F);
        data.func_187214_a(APERTUREPROPS_ROTATION_Z, 0F);
        data.func_187214_a(APERTUREPROPS_ROTATION_W, 1F);
        data.func_187214_a(APERTUREPROPS_POSITION_ANCHOR, BlockPos.field_177992_a);
        data.func_187214_a(APERTUREPROPS_POSITION_LOCAL_X, 0F);
        data.func_187214_a(APERTUREPROPS_POSITION_LOCAL_Y, 0F);
        data.func_187214_a(APERTUREPROPS_POSITION_LOCAL_Z, 0F);
        data.func_187214_a(APERTUREPROPS_POSE_SEQUENCE, 0);
    }
    
    /**
     * Head-of-tick hook: it creates the server body if needed, then either syncs hold or release
     * state or forwards outside velocity into the body.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void apertureprops$preparePhysicsTick(CallbackInfo callback) {
        if (!apertureprops$isPortalCubePhysicsEnabled()) {
            return;
        }
        
        Cube cube = (Cube) (Object) this;
        cube.func_189654_d(true);
        cube.field_70145_X = true;
        
        // Clients have no body; they only step the synced pose forward and leave.
        if (cube.field_70170_p.field_72995_K) {
            apertureprops$advanceClientPose(cube);
            return;
        }
        
        // Reset every tick, so a skip set by hold or release logic lasts for only that one tick.
        apertureprops$skipPhysicsApply = false;
        apertureprops$incomingVelocity = cube.func_213322_ci();
        BackgroundPhysicsEngine engine = PhysicsEngineEvents.getEngine();
        
        // The body is created only once the engine is running. A cube ticked before then keeps
        // trying on later ticks.
        if (apertureprops$physicsBody == null && engine.isRunning()) {
            AxisAlignedBB bounds = cube.func_174813_aQ();
            // The body is centered, so its Y is the entity's Y plus half the box height. For
            // example, Y 64 with height 1 gives 64.5.
            double centerY = cube.func_226278_cu_() + bounds.func_216360_c() * 0.5D;
            PhysicsCubeShapeDimensions dimensions = PhysicsCubeShapeDimensions.forBox((float) bounds.func_216364_b(), (float) bounds.func_216360_c(), (float) bounds.func_216362_d(), (Object) cube instanceof SchrodingerCubeEntity);
            
            apertureprops$physicsBody = engine.createBox(
                    cube.func_226277_ct_(),
                    centerY,
                    cube.func_226281_cx_(),
                    dimensions.getWidth(),
                    dimensions.getHeight(),
                    dimensions.getDepth(),
                    apertureprops$incomingVelocity.field_72450_a,
                    apertureprops$incomingVelocity.field_72448_b,
                    apertureprops$incomingVelocity.field_72449_c);
            
            // Recording the center and the velocity at creation stops that same tick from reading
            // them as an outside move or an outside velocity change.
            apertureprops$rememberCenter(cube.func_226277_ct_(), centerY, cube.func_226281_cx_());
            apertureprops$publishedVelocity = apertureprops$incomingVelocity;
        }
        
        if (apertureprops$physicsBody != null) {
            cube.func_230245_c_(apertureprops$physicsBody.isGrounded());
            double centerY = cube.func_226278_cu_() + cube.func_174813_aQ().func_216360_c() * 0.5D;
            apertureprops$skipPhysicsApply = apertureprops$syncHeldOrReleasedBody(cube, engine, apertureprops$incomingVelocity, centerY);
            // Velocity is forced into the body only when it differs from the last published value
            // by more than 0.001 in length and hold or release logic has not taken over.
            if (!apertureprops$skipPhysicsApply && apertureprops$velocityChangedExternally(apertureprops$incomingVelocity)) {
                engine.setBodyVelocity(
                        apertureprops$physicsBody,
                        apertureprops$incomingVelocity.field_72450_a,
                        apertureprops$incomingVelocity.field_72448_b,
                        apertureprops$incomingVelocity.field_72449_c);
            }
        }
    }

    /**
     * End-of-tick hook. It reconciles the entity with the body, in this order: outside teleports,
     * then portal crossings, then normal physics motion with a support correction.
     */
    @Inject(method = "tick", at = @At("RETURN"))
    private void apertureprops$applyPhysicsTransform(CallbackInfo callback) {
        Cube cube = (Cube) (Object) this;
        if (!apertureprops$isPortalCubePhysicsEnabled()) {
            return;
        }

        if (cube.field_70170_p.field_72995_K) {
            // Clients place the entity at the current synced pose and backdate the old-position
            // fields to the previous pose.
            apertureprops$applyClientEntityPosition(cube);
            return;
        }
        
        if (apertureprops$physicsBody == null) {
            return;
        }
        // Buttons are checked before the skip test, so a held cube can still press them.
        apertureprops$notifyOverlappingSuperButtons(cube);
        // Hold or release logic has already placed the entity, so only the stabilized body pose is
        // sent to clients.
        if (apertureprops$skipPhysicsApply) {
            apertureprops$publishPose(cube, apertureprops$stabilizeDisplayTransform(cube, apertureprops$physicsBody.getTransform()));
            return;
        }

        double halfHeight = cube.func_174813_aQ().func_216360_c() * 0.5D;
        double centerX = cube.func_226277_ct_();
        double centerY = cube.func_226278_cu_() + halfHeight;
        double centerZ = cube.func_226281_cx_();
        
        if (apertureprops$hasLastCenter) {
            double dx = centerX - apertureprops$lastCenterX;
            double dy = centerY - apertureprops$lastCenterY;
            double dz = centerZ - apertureprops$lastCenterZ;
            
            // The entity center moved more than 0.001 since the last record, so something else
            // moved it. The body jumps to the new center, keeping its old rotation, and takes the
            // tick's incoming velocity.
            if (dx * dx + dy * dy + dz * dz > APERTUREPROPS_EXTERNAL_MOVE_EPSILON_SQUARED) {
                PhysicsEngineEvents.getEngine().teleportBody(
                        apertureprops$physicsBody,
                        centerX,
                        centerY,
                        centerZ,
                        apertureprops$incomingVelocity.field_72450_a,
                        apertureprops$incomingVelocity.field_72448_b,
                        apertureprops$incomingVelocity.field_72449_c);
                apertureprops$rememberCenter(centerX, centerY, centerZ);
                PhysicsTransformSnapshot oldTransform = apertureprops$physicsBody.getTransform();
                apertureprops$publishPose(cube, new PhysicsTransformSnapshot(
                        centerX,
                        centerY,
                        centerZ,
                        oldTransform.getQuaternionX(),
                        oldTransform.getQuaternionY(),
                        oldTransform.getQuaternionZ(),
                        oldTransform.getQuaternionW()));
                apertureprops$publishMinecraftVelocity(cube, apertureprops$incomingVelocity);
                return;
            }
        }

        PhysicsTransformSnapshot transform = apertureprops$physicsBody.getTransform();
        // Body velocity is scaled by 0.05 for the entity, so (0, -4, 0) becomes (0, -0.2, 0),
        // which is one twentieth, matching a 20-per-second tick.
        Vector3d minecraftVelocity = apertureprops$physicsBody.getLinearVelocity().func_186678_a(0.05D);
        apertureprops$publishMinecraftVelocity(cube, minecraftVelocity);
        // The motion is the step from the entity's feet to the body center minus half its height.
        // PortalEntity.teleportEntity gets this step so it can handle a crossing.
        Vector3d physicsDelta = new Vector3d(
                transform.getX() - cube.func_226277_ct_(),
                transform.getY() - halfHeight - cube.func_226278_cu_(),
                transform.getZ() - cube.func_226281_cx_());
        Vector3d portalDelta = PortalEntity.teleportEntity(cube, physicsDelta);
        
        // After a portal crossing, the entity is moved by the delta returned from the portal. The
        // body is then teleported to the new center with the entity's post-portal velocity, and
        // the body's rotation is published unchanged.
        if (((ITeleportable2) cube).hasJustUsedPortal()) {
            cube.func_70107_b(
                    cube.func_226277_ct_() + portalDelta.field_72450_a,
                    cube.func_226278_cu_() + portalDelta.field_72448_b,
                    cube.func_226281_cx_() + portalDelta.field_72449_c);
            Vector3d portalVelocity = cube.func_213322_ci();
            PhysicsEngineEvents.getEngine().teleportBody(
                    apertureprops$physicsBody,
                    cube.func_226277_ct_(),
                    cube.func_226278_cu_() + halfHeight,
                    cube.func_226281_cx_(),
                    portalVelocity.field_72450_a,
                    portalVelocity.field_72448_b,
                    portalVelocity.field_72449_c);
            apertureprops$rememberCenter(cube.func_226277_ct_(), cube.func_226278_cu_() + halfHeight, cube.func_226281_cx_());
            apertureprops$publishPose(cube, new PhysicsTransformSnapshot(cube.func_226277_ct_(), cube.func_226278_cu_() + halfHeight, cube.func_226281_cx_(), transform.getQuaternionX(), transform.getQuaternionY(), transform.getQuaternionZ(), transform.getQuaternionW()));
            apertureprops$publishMinecraftVelocity(cube, portalVelocity);
            return;
        }

        // For a normal step, the entity follows the possibly lifted body center. Its feet sit half
        // a height below that center.
        PhysicsTransformSnapshot displayTransform = apertureprops$stabilizeDisplayTransform(cube, transform);
        cube.func_70107_b(displayTransform.getX(), displayTransform.getY() - halfHeight, displayTransform.getZ());
        apertureprops$publishPose(cube, displayTransform);
        apertureprops$rememberCenter(displayTransform.getX(), displayTransform.getY(), displayTransform.getZ());
        apertureprops$publishMinecraftVelocity(cube, minecraftVelocity);
    }

    /**
     * Extends the cube's active check: when the original result is false, it also reports true
     * while the body overlaps an active super button's trigger.
     */
    @Inject(method = "isActive", at = @At("RETURN"), cancellable = true, remap = false)
    private void apertureprops$includeActivePhysicsButton(CallbackInfoReturnable<Boolean> callback) {
        if (callback.getReturnValue() || !apertureprops$isPortalCubePhysicsEnabled()) {
            return;
        }
        Cube cube = (Cube) (Object) this;
        long gameTime = cube.field_70170_p.func_82737_E();
        // The block scan runs at most once per game tick per cube. Later calls in the same tick
        // reuse the cached answer.
        if (apertureprops$activePhysicsButtonTick != gameTime) {
            apertureprops$activePhysicsButtonTick = gameTime;
            apertureprops$activePhysicsButton = apertureprops$isOnActivePhysicsButton(cube);
        }
        if (apertureprops$activePhysicsButton) {
            callback.setReturnValue(true);
        }
    }

    /**
     * Returns true when hold or release logic has placed the entity this tick. It returns false
     * when the cube neither is nor was held, which leaves normal physics in charge.
     */
    @Unique
    private boolean apertureprops$syncHeldOrReleasedBody(Cube cube, BackgroundPhysicsEngine engine, Vector3d velocity, double centerY) {
        boolean held = cube.func_184218_aH();
        if (!held && !apertureprops$wasHeld) {
            return false;
        }
        
        if (held) {
            // While held, the body is steered toward the entity's center and toward an upright
            // rotation facing the yaw of the entity returned by func_184187_bx.
            double halfHeight = cube.func_174813_aQ().func_216360_c() * 0.5D;
            Vector3d targetPosition = cube.func_213303_ch().func_72441_c(0.0D, halfHeight, 0.0D);
            Quaternion targetRotation = PhysicsRotationMath.uprightFacingYaw(cube.func_184187_bx().field_70177_z);
            engine.holdBody(
                    apertureprops$physicsBody,
                    targetPosition.field_72450_a,
                    targetPosition.field_72448_b,
                    targetPosition.field_72449_c,
                    targetRotation.func_195889_a(),
                    targetRotation.func_195891_b(),
                    targetRotation.func_195893_c(),
                    targetRotation.func_195894_d(),
                    APERTUREPROPS_HELD_TRANSLATION_TIME_SECONDS,
                    APERTUREPROPS_HELD_ROTATION_TIME_SECONDS);
            apertureprops$wasHeld = true;
            return true;
        }
        
        // On the first tick after holding stops, the entity is moved to the body, and the body is
        // released with the tick's incoming velocity. The center, pose and velocity are then all
        // recorded, so the next tick starts from a consistent state.
        PhysicsTransformSnapshot transform = apertureprops$physicsBody.getTransform();
        double halfHeight = cube.func_174813_aQ().func_216360_c() * 0.5D;
        cube.func_70107_b(transform.getX(), transform.getY() - halfHeight, transform.getZ());
        engine.releaseBody(apertureprops$physicsBody, velocity.field_72450_a, velocity.field_72448_b, velocity.field_72449_c);
        apertureprops$rememberCenter(transform.getX(), transform.getY(), transform.getZ());
        apertureprops$publishPose(cube, transform);
        apertureprops$publishMinecraftVelocity(cube, velocity);
        apertureprops$wasHeld = false;
        return true;
    }

    /**
     * Writes the body center and rotation into synced data. The sequence number is raised last,
     * and it is what tells clients that this pose is new.
     */
    @Unique
    private void apertureprops$publishPose(Cube cube, PhysicsTransformSnapshot transform) {
        EntityDataManager data = cube.func_184212_Q();
        PhysicsPositionSync.Encoded position = PhysicsPositionSync.encode(transform.getX(), transform.getY(), transform.getZ());
        data.func_187227_b(APERTUREPROPS_POSITION_ANCHOR, position.getAnchor());
        data.func_187227_b(APERTUREPROPS_POSITION_LOCAL_X, position.getLocalX());
        data.func_187227_b(APERTUREPROPS_POSITION_LOCAL_Y, position.getLocalY());
        data.func_187227_b(APERTUREPROPS_POSITION_LOCAL_Z, position.getLocalZ());
        data.func_187227_b(APERTUREPROPS_ROTATION_X, transform.getQuaternionX());
        data.func_187227_b(APERTUREPROPS_ROTATION_Y, transform.getQuaternionY());
        data.func_187227_b(APERTUREPROPS_ROTATION_Z, transform.getQuaternionZ());
        data.func_187227_b(APERTUREPROPS_ROTATION_W, transform.getQuaternionW());
        data.func_187227_b(APERTUREPROPS_POSE_SEQUENCE, ++apertureprops$serverPoseSequence);
    }

    /**
     * Server path for applyHeldPhysicsTransform. It captures the hold target before moving the
     * entity, because after the move the entity position no longer shows the target.
     */
    @Unique
    private void apertureprops$applyHeldPhysicsTransform(Cube cube) {
        PhysicsTransformSnapshot transform = apertureprops$stabilizeDisplayTransform(cube, apertureprops$physicsBody.getTransform());
        apertureprops$captureHeldTarget(cube);
        apertureprops$applyPhysicsEntityPosition(cube, transform);
        apertureprops$publishPose(cube, transform);
    }

    @Unique
    private void apertureprops$applyPhysicsEntityPosition(Cube cube, PhysicsTransformSnapshot transform) {
        double halfHeight = cube.func_174813_aQ().func_216360_c() * 0.5D;
        apertureprops$setPhysicsEntityPosition(cube, new Vector3d(
                transform.getX(),
                transform.getY() - halfHeight,
                transform.getZ()));
    }

    /**
     * Does nothing until a first pose has arrived. It then sets the current pose as the position
     * and copies the previous pose into both groups of older position fields, converted from
     * center to feet.
     */
    @Unique
    private void apertureprops$applyClientEntityPosition(Cube cube) {
        if (!apertureprops$clientPoseInitialized) {
            return;
        }
        Vector3d previous = apertureprops$previousClientPosition;
        Vector3d current = apertureprops$currentClientPosition;
        double halfHeight = cube.func_174813_aQ().func_216360_c() * 0.5D;
        apertureprops$setPhysicsEntityPosition(cube, new Vector3d(
                current.field_72450_a,
                current.field_72448_b - halfHeight,
                current.field_72449_c));
        cube.field_70142_S = previous.field_72450_a;
        cube.field_70137_T = previous.field_72448_b - halfHeight;
        cube.field_70136_U = previous.field_72449_c;
        cube.field_70169_q = cube.field_70142_S;
        cube.field_70167_r = cube.field_70137_T;
        cube.field_70166_s = cube.field_70136_U;
    }

    /**
     * Every position write in the class that goes through here is recorded, so that
     * captureHeldTarget can tell it apart from outside moves.
     */
    @Unique
    private void apertureprops$setPhysicsEntityPosition(Cube cube, Vector3d position) {
        cube.func_70107_b(position.field_72450_a, position.field_72448_b, position.field_72449_c);
        apertureprops$lastAppliedEntityPosition = position;
        apertureprops$hasLastAppliedEntityPosition = true;
    }

    /**
     * Records the latest hold target and where the movement toward it started. An entity position
     * within 0.001 of this class's own last write is ignored, so a hold target that has already
     * been set is kept.
     */
    @Unique
    private void apertureprops$captureHeldTarget(Cube cube) {
        Vector3d candidate = cube.func_213303_ch();
        if (apertureprops$hasHeldTarget && apertureprops$hasLastAppliedEntityPosition) {
            if (candidate.func_72436_e(apertureprops$lastAppliedEntityPosition) <= APERTUREPROPS_EXTERNAL_MOVE_EPSILON_SQUARED) {
                return;
            }
        }
        Vector3d previous;
        // The start point comes from the server's serverOldPos when it exists, otherwise from the
        // previous target, and otherwise from the entity's older position fields.
        if (!cube.field_70170_p.field_72995_K && cube.serverOldPos != null) {
            previous = cube.serverOldPos.to3d();
        } else if (apertureprops$hasHeldTarget) {
            previous = apertureprops$currentHeldTarget;
        } else {
            previous = new Vector3d(cube.field_70142_S, cube.field_70137_T, cube.field_70136_U);
        }
        apertureprops$previousHeldTarget = previous;
        apertureprops$currentHeldTarget = candidate;
        apertureprops$hasHeldTarget = true;
    }

    /**
     * Called from outside while the cube is held. Clients capture the target and show the synced
     * pose; the server does the same from its body.
     */
    @Override
    public void applyHeldPhysicsTransform() {
        Cube cube = (Cube) (Object) this;
        if (!apertureprops$isPortalCubePhysicsEnabled() || !cube.func_184218_aH()) {
            return;
        }
        if (cube.field_70170_p.field_72995_K) {
            apertureprops$captureHeldTarget(cube);
            apertureprops$applyClientEntityPosition(cube);
            return;
        }
        if (apertureprops$physicsBody != null) {
            apertureprops$applyHeldPhysicsTransform(cube);
        }
    }

    /**
     * Puts the entity back at the last hold target and backdates the older position fields to the
     * previous target. Without a recorded target it does nothing.
     */
    @Override
    public void preparePhysicsRelease() {
        Cube cube = (Cube) (Object) this;
        if (!apertureprops$isPortalCubePhysicsEnabled() || !apertureprops$hasHeldTarget) {
            return;
        }
        cube.func_70107_b(
                apertureprops$currentHeldTarget.field_72450_a,
                apertureprops$currentHeldTarget.field_72448_b,
                apertureprops$currentHeldTarget.field_72449_c);
        cube.field_70142_S = apertureprops$previousHeldTarget.field_72450_a;
        cube.field_70137_T = apertureprops$previousHeldTarget.field_72448_b;
        cube.field_70136_U = apertureprops$previousHeldTarget.field_72449_c;
        cube.field_70169_q = cube.field_70142_S;
        cube.field_70167_r = cube.field_70137_T;
        cube.field_70166_s = cube.field_70136_U;
    }

    /**
     * Places the entity at the body or synced pose, then clears the hold target so a later hold
     * starts a fresh capture.
     */
    @Override
    public void finishPhysicsRelease() {
        Cube cube = (Cube) (Object) this;
        if (!apertureprops$isPortalCubePhysicsEnabled()) {
            return;
        }
        if (cube.field_70170_p.field_72995_K) {
            apertureprops$applyClientEntityPosition(cube);
        } else if (apertureprops$physicsBody != null) {
            apertureprops$applyPhysicsEntityPosition(cube, apertureprops$physicsBody.getTransform());
        }
        apertureprops$hasHeldTarget = false;
    }

    /**
     * Before any pose arrives, it falls back to the entity's position raised by half of
     * func_213302_cg, so callers always get a center point.
     */
    @Override
    public Vector3d getInterpolatedPhysicsPosition(float partialTicks) {
        if (!apertureprops$clientPoseInitialized) {
            Cube cube = (Cube) (Object) this;
            return new Vector3d(
                    cube.func_226277_ct_(),
                    cube.func_226278_cu_() + cube.func_213302_cg() * 0.5D,
                    cube.func_226281_cx_());
        }
        return PhysicsPositionSync.interpolate(
                apertureprops$previousClientPosition,
                apertureprops$currentClientPosition,
                partialTicks);
    }

    @Unique
    private Vector3d apertureprops$getSyncedPhysicsPosition() {
        EntityDataManager data = ((Cube) (Object) this).func_184212_Q();
        return PhysicsPositionSync.decode(
                data.func_187225_a(APERTUREPROPS_POSITION_ANCHOR),
                data.func_187225_a(APERTUREPROPS_POSITION_LOCAL_X),
                data.func_187225_a(APERTUREPROPS_POSITION_LOCAL_Y),
                data.func_187225_a(APERTUREPROPS_POSITION_LOCAL_Z));
    }

    /**
     * Runs every client tick. The current pose is shifted into the previous slot first, so when no
     * new pose arrives both slots match and interpolation stays still.
     */
    @Unique
    private void apertureprops$advanceClientPose(Cube cube) {
        EntityDataManager data = cube.func_184212_Q();
        apertureprops$previousClientPosition = apertureprops$currentClientPosition;
        apertureprops$previousClientRotation = apertureprops$currentClientRotation;
        
        int sequence = data.func_187225_a(APERTUREPROPS_POSE_SEQUENCE);
        // A sequence of 0 means the server has not published yet. An unchanged sequence means
        // there is no new pose.
        if (sequence == 0 || sequence == apertureprops$lastClientPoseSequence) {
            return;
        }
        
        Vector3d nextPosition = apertureprops$getSyncedPhysicsPosition();
        Quaternion nextRotation = apertureprops$getSyncedPhysicsRotation();
        
        // For the first pose, previous and current are both set to it, so rendering does not slide
        // from the origin.
        if (!apertureprops$clientPoseInitialized) {
            apertureprops$previousClientPosition = nextPosition;
            apertureprops$previousClientRotation = nextRotation;
            apertureprops$currentClientPosition = nextPosition;
            apertureprops$clientPoseInitialized = true;
        } else if (cube.func_184218_aH()) {
            apertureprops$currentClientPosition = apertureprops$hasLastSyncedClientPosition
                    ? PhysicsPositionSync.predictHeldPosition(
                            apertureprops$lastSyncedClientPosition,
                            nextPosition,
                            APERTUREPROPS_HELD_PREDICTION_LIMIT)
                    : nextPosition;
        } else {
            apertureprops$currentClientPosition = nextPosition;
        }
        apertureprops$lastSyncedClientPosition = nextPosition;
        apertureprops$hasLastSyncedClientPosition = true;
        apertureprops$currentClientRotation = nextRotation;
        apertureprops$lastClientPoseSequence = sequence;
    }

    /**
     * Lifts a grounded body by the largest support correction found beneath it, and only for
     * display. An airborne body, or one with zero correction, is returned unchanged.
     */
    @Unique
    private PhysicsTransformSnapshot apertureprops$stabilizeDisplayTransform(Cube cube, PhysicsTransformSnapshot transform) {
        if (!apertureprops$physicsBody.isGrounded()) {
            return transform;
        }

        AxisAlignedBB minecraftBounds = cube.func_174813_aQ();
        AxisAlignedBB bodyBounds = PhysicsBoxOverlap.bounds(
                transform.getX(),
                transform.getY(),
                transform.getZ(),
                transform.getQuaternionX(),
                transform.getQuaternionY(),
                transform.getQuaternionZ(),
                transform.getQuaternionW(),
                (float) (minecraftBounds.func_216364_b() * 0.5D),
                (float) (minecraftBounds.func_216360_c() * 0.5D),
                (float) (minecraftBounds.func_216362_d() * 0.5D));
        // The search box spans 0.05 above and below the body's bottom, and it is inset by 0.0001
        // on each horizontal side.
        AxisAlignedBB supportSearch = new AxisAlignedBB(
                bodyBounds.field_72340_a + APERTUREPROPS_SUPPORT_HORIZONTAL_EPSILON,
                bodyBounds.field_72338_b - APERTUREPROPS_SUPPORT_CORRECTION_LIMIT,
                bodyBounds.field_72339_c + APERTUREPROPS_SUPPORT_HORIZONTAL_EPSILON,
                bodyBounds.field_72336_d - APERTUREPROPS_SUPPORT_HORIZONTAL_EPSILON,
                bodyBounds.field_72338_b + APERTUREPROPS_SUPPORT_CORRECTION_LIMIT,
                bodyBounds.field_72334_f - APERTUREPROPS_SUPPORT_HORIZONTAL_EPSILON);
        // A one-element array holds the running maximum, because the lambda cannot assign a local
        // variable.
        double[] lift = new double[] {0.0D};
        cube.field_70170_p.func_226666_b_(cube, supportSearch).forEach(shape -> {
            for (AxisAlignedBB support : shape.func_197756_d()) {
                // Boxes that only touch the body's footprint at an edge, within the inset, are
                // skipped.
                if (support.field_72336_d <= bodyBounds.field_72340_a + APERTUREPROPS_SUPPORT_HORIZONTAL_EPSILON
                        || support.field_72340_a >= bodyBounds.field_72336_d - APERTUREPROPS_SUPPORT_HORIZONTAL_EPSILON
                        || support.field_72334_f <= bodyBounds.field_72339_c + APERTUREPROPS_SUPPORT_HORIZONTAL_EPSILON
                        || support.field_72339_c >= bodyBounds.field_72334_f - APERTUREPROPS_SUPPORT_HORIZONTAL_EPSILON) {
                    continue;
                }
                lift[0] = Math.max(lift[0], PhysicsSupportCorrection.calculate(
                        bodyBounds.field_72338_b,
                        support.field_72337_e,
                        APERTUREPROPS_SUPPORT_CORRECTION_LIMIT));
            }
        });
        if (lift[0] == 0.0D) {
            return transform;
        }
        return new PhysicsTransformSnapshot(
                transform.getX(),
                transform.getY() + lift[0],
                transform.getZ(),
                transform.getQuaternionX(),
                transform.getQuaternionY(),
                transform.getQuaternionZ(),
                transform.getQuaternionW());
    }

    /**
     * Compares against the last value this class wrote. For example, (0.01, -0.2, 0) against (0,
     * -0.2, 0) gives 1e-4, which exceeds 1e-6, so the velocity is treated as changed.
     */
    @Unique
    private boolean apertureprops$velocityChangedExternally(Vector3d velocity) {
        return velocity.func_178788_d(apertureprops$publishedVelocity).func_189985_c() > APERTUREPROPS_EXTERNAL_MOVE_EPSILON_SQUARED;
    }

    /**
     * Every velocity written to the entity is also stored as the published value, which keeps the
     * check above accurate.
     */
    @Unique
    private void apertureprops$publishMinecraftVelocity(Cube cube, Vector3d velocity) {
        cube.func_213317_d(velocity);
        apertureprops$publishedVelocity = velocity;
    }

    /**
     * Visits every block cell touched by the body's world bounds, grown by 0.001, and calls each
     * super button whose trigger box the body intersects. For example, x from 1.2 to 2.9 grows to
     * 1.199 to 2.901, which covers cells 1 and 2.
     */
    @Unique
    private void apertureprops$notifyOverlappingSuperButtons(Cube cube) {
        AxisAlignedBB bounds = apertureprops$physicsBody.getWorldBounds().func_186662_g(0.001D);
        int minX = MathHelper.func_76128_c(bounds.field_72340_a);
        int minY = MathHelper.func_76128_c(bounds.field_72338_b);
        int minZ = MathHelper.func_76128_c(bounds.field_72339_c);
        int maxX = MathHelper.func_76128_c(bounds.field_72336_d);
        int maxY = MathHelper.func_76128_c(bounds.field_72337_e);
        int maxZ = MathHelper.func_76128_c(bounds.field_72334_f);
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos position = new BlockPos(x, y, z);
                    BlockState state = cube.field_70170_p.func_180495_p(position);
                    if (!((Object) state.func_177230_c() instanceof SuperButtonBlock)) {
                        continue;
                    }
                    SuperButtonBlock button = (SuperButtonBlock) (Object) state.func_177230_c();
                    if (apertureprops$physicsBody.intersects(button.getTrigger(state, position))) {
                        button.func_196262_a(state, cube.field_70170_p, position, cube);
                    }
                }
            }
        }
    }

    /**
     * Same cell scan, but only for buttons whose ACTIVE state is true. It goes through
     * intersectsPhysicsBody, so it also works without a server body, and it stops at the first
     * hit.
     */
    @Unique
    private boolean apertureprops$isOnActivePhysicsButton(Cube cube) {
        AxisAlignedBB bounds = getPhysicsBodyBounds().func_186662_g(0.001D);
        int minX = MathHelper.func_76128_c(bounds.field_72340_a);
        int minY = MathHelper.func_76128_c(bounds.field_72338_b);
        int minZ = MathHelper.func_76128_c(bounds.field_72339_c);
        int maxX = MathHelper.func_76128_c(bounds.field_72336_d);
        int maxY = MathHelper.func_76128_c(bounds.field_72337_e);
        int maxZ = MathHelper.func_76128_c(bounds.field_72334_f);
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos position = new BlockPos(x, y, z);
                    BlockState state = cube.field_70170_p.func_180495_p(position);
                    if (!((Object) state.func_177230_c() instanceof SuperButtonBlock) || !(Boolean) state.func_177229_b((Property) SuperButtonBlock.ACTIVE)) {
                        continue;
                    }
                    SuperButtonBlock button = (SuperButtonBlock) (Object) state.func_177230_c();
                    if (intersectsPhysicsBody(button.getTrigger(state, position))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the rotation from the four synced floats. It is the identity until the first publish.
     */
    @Unique
    private Quaternion apertureprops$getSyncedPhysicsRotation() {
        EntityDataManager data = ((Cube) (Object) this).func_184212_Q();
        return new Quaternion(
                data.func_187225_a(APERTUREPROPS_ROTATION_X),
                data.func_187225_a(APERTUREPROPS_ROTATION_Y),
                data.func_187225_a(APERTUREPROPS_ROTATION_Z),
                data.func_187225_a(APERTUREPROPS_ROTATION_W));
    }

    /**
     * Blends the client's previous and current rotations for the given partial tick.
     */
    @Override
    public Quaternion getInterpolatedPhysicsRotation(float partialTicks) {
        return PhysicsRotationInterpolator.interpolate(
                apertureprops$previousClientRotation,
                apertureprops$currentClientRotation,
                partialTicks);
    }

    /**
     * The server reads the live body rotation. Everywhere else, the latest synced rotation is used
     * without interpolation.
     */
    @Override
    public Vector3d getPhysicsForwardDirection() {
        Cube cube = (Cube) (Object) this;
        if (!cube.field_70170_p.field_72995_K && apertureprops$physicsBody != null) {
            PhysicsTransformSnapshot transform = apertureprops$physicsBody.getTransform();
            return PhysicsRotationMath.forward(
                    transform.getQuaternionX(),
                    transform.getQuaternionY(),
                    transform.getQuaternionZ(),
                    transform.getQuaternionW());
        }
        Quaternion rotation = apertureprops$getSyncedPhysicsRotation();
        return PhysicsRotationMath.forward(
                rotation.func_195889_a(),
                rotation.func_195891_b(),
                rotation.func_195893_c(),
                rotation.func_195894_d());
    }

    /**
     * With a body, the body answers directly. Otherwise an oriented box is rebuilt from the
     * current client pose, or from the entity center, using the synced rotation and half the
     * entity box sizes.
     */
    @Override
    public boolean intersectsPhysicsBody(AxisAlignedBB bounds) {
        if (apertureprops$physicsBody != null) {
            return apertureprops$physicsBody.intersects(bounds);
        }

        Cube cube = (Cube) (Object) this;
        AxisAlignedBB minecraftBounds = cube.func_174813_aQ();
        Vector3d physicsPosition = apertureprops$clientPoseInitialized
                ? apertureprops$currentClientPosition
                : new Vector3d(
                        cube.func_226277_ct_(),
                        cube.func_226278_cu_() + minecraftBounds.func_216360_c() * 0.5D,
                        cube.func_226281_cx_());
        Quaternion rotation = apertureprops$getSyncedPhysicsRotation();

        return PhysicsBoxOverlap.intersects(
                physicsPosition.field_72450_a,
                physicsPosition.field_72448_b,
                physicsPosition.field_72449_c,
                rotation.func_195889_a(),
                rotation.func_195891_b(),
                rotation.func_195893_c(),
                rotation.func_195894_d(),
                (float) (minecraftBounds.func_216364_b() * 0.5D),
                (float) (minecraftBounds.func_216360_c() * 0.5D),
                (float) (minecraftBounds.func_216362_d() * 0.5D),
                bounds);
    }

    /**
     * Same fallback as intersectsPhysicsBody, but it returns the axis-aligned bounds of the
     * rebuilt oriented box.
     */
    @Override
    public AxisAlignedBB getPhysicsBodyBounds() {
        Cube cube = (Cube) (Object) this;
        if (apertureprops$physicsBody != null) {
            return apertureprops$physicsBody.getWorldBounds();
        }

        AxisAlignedBB minecraftBounds = cube.func_174813_aQ();
        Vector3d physicsPosition = apertureprops$clientPoseInitialized
                ? apertureprops$currentClientPosition
                : new Vector3d(
                        cube.func_226277_ct_(),
                        cube.func_226278_cu_() + minecraftBounds.func_216360_c() * 0.5D,
                        cube.func_226281_cx_());
        Quaternion rotation = apertureprops$getSyncedPhysicsRotation();
        return PhysicsBoxOverlap.bounds(
                physicsPosition.field_72450_a,
                physicsPosition.field_72448_b,
                physicsPosition.field_72449_c,
                rotation.func_195889_a(),
                rotation.func_195891_b(),
                rotation.func_195893_c(),
                rotation.func_195894_d(),
                (float) (minecraftBounds.func_216364_b() * 0.5D),
                (float) (minecraftBounds.func_216360_c() * 0.5D),
                (float) (minecraftBounds.func_216362_d() * 0.5D));
    }

    /**
     * Adds the velocity change to the body. It does this only on the server, only while a body
     * exists and only with physics enabled.
     */
    @Override
    public void applyPhysicsImpulse(Vector3d velocityDelta) {
        Cube cube = (Cube) (Object) this;
        if (cube.field_70170_p.field_72995_K || apertureprops$physicsBody == null || !apertureprops$isPortalCubePhysicsEnabled()) {
            return;
        }
        PhysicsEngineEvents.getEngine().addBodyVelocity(
                apertureprops$physicsBody,
                velocityDelta.field_72450_a,
                velocityDelta.field_72448_b,
                velocityDelta.field_72449_c);
    }

    // Portal cube physics is currently switched off.
    @Unique
    private boolean apertureprops$isPortalCubePhysicsEnabled() {
        return false;
    }

    /**
     * Stores a body center and marks it valid, for the outside-move check at the end of the tick.
     */
    @Unique
    private void apertureprops$rememberCenter(double x, double y, double z) {
        apertureprops$lastCenterX = x;
        apertureprops$lastCenterY = y;
        apertureprops$lastCenterZ = z;
        apertureprops$hasLastCenter = true;
    }

    /**
     * Geometry is reported as enabled exactly when the enable switch allows cube physics.
     */
    @Override
    public boolean isPhysicsGeometryEnabled() {
        return apertureprops$isPortalCubePhysicsEnabled();
    }

    @Override
    public UUID getPhysicsGeometryId() {
        return ((Cube) (Object) this).func_110124_au();
    }

    @Override
    public World getPhysicsGeometryWorld() {
        return ((Cube) (Object) this).field_70170_p;
    }

    @Override
    public BlockPos getPhysicsGeometryCenter() {
        return ((Cube) (Object) this).func_233580_cy_();
    }

    @Override
    public int getPhysicsGeometryRadius() {
        return APERTUREPROPS_GEOMETRY_RADIUS;
    }

    /**
     * Removes the body from the engine and clears the center and held flags. A later body then
     * starts without stale move detection or a spurious release step.
     */
    @Override
    public void destroyPhysicsBody() {
        if (apertureprops$physicsBody != null) {
            PhysicsEngineEvents.getEngine().destroyCube(apertureprops$physicsBody);
            apertureprops$physicsBody = null;
            apertureprops$hasLastCenter = false;
            apertureprops$wasHeld = false;
        }
    }

}
