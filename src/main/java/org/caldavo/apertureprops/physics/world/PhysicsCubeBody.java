/*
 * Keeps one box-shaped Box3D body together with volatile copies of its pose, linear velocity and
 * ground flag, so code holding this object can read the last published state without calling into
 * Box3D. create builds the body and hull in a PhysicsWorld. teleport, hold, release,
 * setLinearVelocity and addLinearVelocity push changes into it, and sample pulls pose, velocity
 * and contacts back out. destroy frees the body and the contact buffer. Every Box3D call is
 * guarded by bodyId, so before create or after destroy those methods do nothing, while the getters
 * and overlap tests keep answering from the last snapshot.
 */
package org.caldavo.apertureprops.physics.world;

import cc.elrilor.box3d.b3BodyDef;
import cc.elrilor.box3d.b3BodyId;
import cc.elrilor.box3d.b3BoxHull;
import cc.elrilor.box3d.b3ContactData;
import cc.elrilor.box3d.b3Manifold;
import cc.elrilor.box3d.b3Pos;
import cc.elrilor.box3d.b3Quat;
import cc.elrilor.box3d.b3ShapeDef;
import cc.elrilor.box3d.b3Vec3;
import cc.elrilor.box3d.b3WorldTransform;
import cc.elrilor.box3d.global.Box3D;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;

public final class PhysicsCubeBody {
    /**
     * Replaced as a whole by publishTransform and never mutated. Being volatile, a reader on
     * another thread gets one consistent pose from a single read, which is why intersects and
     * getWorldBounds copy it to a local first.
     */
    private volatile PhysicsTransformSnapshot transform;
    /**
     * Mirrors the last velocity set here or read in sample. It is not queried from Box3D on read,
     * so it can lag the live body between samples.
     */
    private volatile Vector3d linearVelocity;
    /**
     * Set only by sampleGroundContact during sample and cleared by destroy, so it stays false
     * until the first sample.
     */
    private volatile boolean grounded;
    /**
     * The half extents are used both for the Box3D hull and for the overlap and bounds math, which
     * keeps the two in step.
     */
    private final float halfWidth;
    private final float halfHeight;
    private final float halfDepth;
    /**
     * Applied once in create; teleport and the velocity setters never change them.
     */
    private final float initialVelocityX;
    private final float initialVelocityY;
    private final float initialVelocityZ;
    private final float initialAngularX;
    private final float initialAngularY;
    private final float initialAngularZ;
    /**
     * Null before create and after destroy; each Box3D call below checks it first.
     */
    private b3BodyId bodyId;
    /**
     * Reused across samples and replaced only when Box3D reports a larger contact capacity, so it
     * never shrinks. contactBufferCapacity records its size.
     */
    private b3ContactData contactBuffer;
    private int contactBufferCapacity;

    PhysicsCubeBody(double x, double y, double z) {
        // The defaults are half extents of 0.5 on each axis, giving a box 1 unit wide, tall and
        // deep, with no linear velocity and a starting spin of 0.7, 1.1, 0.4.
        this(x, y, z, 0.5F, 0.5F, 0.5F, 0.0F, 0.0F, 0.0F, 0.7F, 1.1F, 0.4F);
    }

    PhysicsCubeBody(double x, double y, double z, float halfWidth, float halfHeight, float halfDepth, float initialVelocityX, float initialVelocityY, float initialVelocityZ, float initialAngularX, float initialAngularY, float initialAngularZ) {
        // The first snapshot carries quaternion 0, 0, 0, 1, the identity rotation. create later
        // reads this position as the spawn point.
        this.transform = new PhysicsTransformSnapshot(x, y, z, 0.0F, 0.0F, 0.0F, 1.0F);
        this.linearVelocity = new Vector3d(initialVelocityX, initialVelocityY, initialVelocityZ);
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        this.halfDepth = halfDepth;
        this.initialVelocityX = initialVelocityX;
        this.initialVelocityY = initialVelocityY;
        this.initialVelocityZ = initialVelocityZ;
        this.initialAngularX = initialAngularX;
        this.initialAngularY = initialAngularY;
        this.initialAngularZ = initialAngularZ;
    }

    public PhysicsTransformSnapshot getTransform() {
        return this.transform;
    }

    public Vector3d getLinearVelocity() {
        return this.linearVelocity;
    }

    public boolean isGrounded() {
        return this.grounded;
    }

    public boolean intersects(AxisAlignedBB bounds) {
        PhysicsTransformSnapshot current = this.transform;
        // Tests the oriented box from the last published snapshot rather than the live body, so
        // the result can be one sample behind.
        return PhysicsBoxOverlap.intersects(current.getX(), current.getY(), current.getZ(), current.getQuaternionX(), current.getQuaternionY(), current.getQuaternionZ(), current.getQuaternionW(), this.halfWidth, this.halfHeight, this.halfDepth, bounds);
    }

    public AxisAlignedBB getWorldBounds() {
        PhysicsTransformSnapshot current = this.transform;
        // Built from the same snapshot and half extents as intersects, so both describe the same
        // box.
        return PhysicsBoxOverlap.bounds(current.getX(), current.getY(), current.getZ(), current.getQuaternionX(), current.getQuaternionY(), current.getQuaternionZ(), current.getQuaternionW(), this.halfWidth, this.halfHeight, this.halfDepth);
    }

    /**
     * Spawns the body at the published snapshot position with the stored initial linear and
     * angular velocity, then attaches a hull of the half extents with density 1.0. It neither
     * publishes a transform nor samples contacts, so readers still see the constructor values
     * until sample runs.
     */
    void create(PhysicsWorld world) {
        PhysicsTransformSnapshot initial = this.transform;
        b3BodyDef bodyDefinition = Box3D.b3DefaultBodyDef();
        bodyDefinition.type(2);
        bodyDefinition._position(new b3Pos().x(initial.getX()).y(initial.getY()).z(initial.getZ()));
        bodyDefinition.linearVelocity(new b3Vec3().x(this.initialVelocityX).y(this.initialVelocityY).z(this.initialVelocityZ));
        bodyDefinition.angularVelocity(new b3Vec3().x(this.initialAngularX).y(this.initialAngularY).z(this.initialAngularZ));
        this.bodyId = Box3D.b3CreateBody(world.getWorldId(), bodyDefinition);
        b3ShapeDef shapeDefinition = Box3D.b3DefaultShapeDef();
        shapeDefinition.density(1.0F);
        b3BoxHull cube = Box3D.b3MakeBoxHull(this.halfWidth, this.halfHeight, this.halfDepth);
        Box3D.b3CreateHullShape(this.bodyId, shapeDefinition, cube.base());
    }

    /**
     * Moves the body while keeping its current rotation and replaces its linear velocity; angular
     * velocity is left as it is. The transform is published right away rather than at the next
     * sample, so getTransform reflects the jump at once.
     */
    void teleport(double x, double y, double z, float velocityX, float velocityY, float velocityZ) {
        if (this.bodyId != null) {
            b3Quat rotation = Box3D.b3Body_GetRotation(this.bodyId);
            Box3D.b3Body_SetTransform(this.bodyId, (new b3Pos()).x(x).y(y).z(z), rotation);
            Box3D.b3Body_SetLinearVelocity(this.bodyId, (new b3Vec3()).x(velocityX).y(velocityY).z(velocityZ));
            this.linearVelocity = new Vector3d(velocityX, velocityY, velocityZ);
            Box3D.b3Body_SetAwake(this.bodyId, true);
            b3Vec3 vector = rotation.v();
            this.publishTransform(x, y, z, vector.x(), vector.y(), vector.z(), rotation.s());
        }
    }

    void hold(double x, double y, double z, float quaternionX, float quaternionY, float quaternionZ, float quaternionW, float rotationTimeSeconds) {
        // Uses the same time for both translation and rotation.
        this.hold(x, y, z, quaternionX, quaternionY, quaternionZ, quaternionW, rotationTimeSeconds, rotationTimeSeconds);
    }

    /**
     * Steers the body toward a target pose. Box3D gets the full target transform over
     * rotationTimeSeconds. The linear velocity is then overwritten with the displacement from the
     * live position divided by translationTimeSeconds, so the two times can differ. Example: live
     * x 10.0, target x 11.0 and translation time 0.25 give a velocity x of 4.0.
     */
    void hold(double x, double y, double z, float quaternionX, float quaternionY, float quaternionZ, float quaternionW, float translationTimeSeconds, float rotationTimeSeconds) {
        if (this.bodyId != null) {
            // Zero or negative times are rejected because translationTimeSeconds is a divisor.
            // Without a body, this check is never reached and nothing is thrown.
            if (!(translationTimeSeconds <= 0.0F) && !(rotationTimeSeconds <= 0.0F)) {
                b3Pos position = (new b3Pos()).x(x).y(y).z(z);
                b3Quat targetRotation = (new b3Quat()).v((new b3Vec3()).x(quaternionX).y(quaternionY).z(quaternionZ)).s(quaternionW);
                b3WorldTransform target = (new b3WorldTransform()).p(position).q(targetRotation);
                Box3D.b3Body_SetTargetTransform(this.bodyId, target, rotationTimeSeconds, true);
                b3Pos current = Box3D.b3Body_GetPosition(this.bodyId);
                Vector3d targetVelocity = new Vector3d((x - current.x()) / translationTimeSeconds, (y - current.y()) / translationTimeSeconds, (z - current.z()) / translationTimeSeconds);
                // This velocity is written after SetTargetTransform, so it is the last linear
                // velocity this call gives the body. Its components are narrowed to float for
                // Box3D, while the cached copy keeps doubles.
                Box3D.b3Body_SetLinearVelocity(this.bodyId, (new b3Vec3()).x((float)targetVelocity.field_72450_a).y((float)targetVelocity.field_72448_b).z((float)targetVelocity.field_72449_c));
                this.linearVelocity = targetVelocity;
                Box3D.b3Body_SetAwake(this.bodyId, true);
            } else {
                throw new IllegalArgumentException("held target times must be positive");
            }
        }
    }

    /**
     * Stops any spin, then hands off to setLinearVelocity. With no body, both steps do nothing.
     */
    void release(float velocityX, float velocityY, float velocityZ) {
        if (this.bodyId != null) {
            Box3D.b3Body_SetAngularVelocity(this.bodyId, (new b3Vec3()).x(0.0F).y(0.0F).z(0.0F));
        }

        this.setLinearVelocity(velocityX, velocityY, velocityZ);
    }

    /**
     * Writing the velocity, waking the body and updating the mirror happen together, so the cached
     * linearVelocity matches what Box3D was given. Without a body the cache is left unchanged.
     */
    void setLinearVelocity(float velocityX, float velocityY, float velocityZ) {
        if (this.bodyId != null) {
            Box3D.b3Body_SetLinearVelocity(this.bodyId, (new b3Vec3()).x(velocityX).y(velocityY).z(velocityZ));
            Box3D.b3Body_SetAwake(this.bodyId, true);
            this.linearVelocity = new Vector3d(velocityX, velocityY, velocityZ);
        }
    }

    void addLinearVelocity(float velocityX, float velocityY, float velocityZ) {
        if (this.bodyId != null) {
            // Adds to the live Box3D velocity rather than the cached copy, so any change since the
            // last sample is kept. Example: live 1, 0, 0 plus 0, 2, 0 sets 1, 2, 0.
            b3Vec3 current = Box3D.b3Body_GetLinearVelocity(this.bodyId);
            this.setLinearVelocity(current.x() + velocityX, current.y() + velocityY, current.z() + velocityZ);
        }
    }

    /**
     * Copies the body's pose, velocity and ground state out of Box3D. The transform is published
     * last, so a reader may briefly see the new velocity and grounded flag paired with the
     * previous pose.
     */
    void sample() {
        if (this.bodyId != null) {
            b3WorldTransform worldTransform = Box3D.b3Body_GetTransform(this.bodyId);
            b3Pos position = worldTransform.p();
            b3Quat rotation = worldTransform.q();
            b3Vec3 velocity = Box3D.b3Body_GetLinearVelocity(this.bodyId);
            this.linearVelocity = new Vector3d(velocity.x(), velocity.y(), velocity.z());
            this.sampleGroundContact();
            b3Vec3 vector = rotation.v();
            this.publishTransform(position.x(), position.y(), position.z(), vector.x(), vector.y(), vector.z(), rotation.s());
        }
    }

    /**
     * Can be called more than once; a second call only clears grounded again. Closing the contact
     * buffer and zeroing its capacity makes a later sample allocate a fresh one.
     */
    void destroy() {
        if (this.bodyId != null) {
            Box3D.b3DestroyBody(this.bodyId);
            this.bodyId = null;
        }

        this.grounded = false;
        if (this.contactBuffer != null) {
            this.contactBuffer.close();
            this.contactBuffer = null;
            this.contactBufferCapacity = 0;
        }

    }

    /**
     * Sets grounded true as soon as any manifold with at least one point has a normal whose Y
     * component, read from this body's side, is below -0.35. Otherwise it sets grounded false,
     * including when Box3D reports no contact capacity.
     */
    private void sampleGroundContact() {
        int capacity = Box3D.b3Body_GetContactCapacity(this.bodyId);
        if (capacity <= 0) {
            this.grounded = false;
            return;
        }

        // The buffer only grows. Example: capacity 4 and then 2 keeps the 4-slot buffer, while a
        // later 6 closes it and allocates 6.
        if (this.contactBuffer == null || this.contactBufferCapacity < capacity) {
            if (this.contactBuffer != null) {
                this.contactBuffer.close();
            }

            this.contactBuffer = new b3ContactData(capacity);
            this.contactBufferCapacity = capacity;
        }

        int contactCount = Box3D.b3Body_GetContactData(this.bodyId, this.contactBuffer, this.contactBufferCapacity);
        for(int contactIndex = 0; contactIndex < contactCount; ++contactIndex) {
            b3ContactData contact = this.contactBuffer.getPointer(contactIndex);
            // The manifold normal is oriented by shape A, so when this body is shape B its Y is
            // negated to read it from this body's side. Example: this body is shape B and normal Y
            // is 0.9, giving -0.9, which is below -0.35 and marks the body grounded.
            boolean bodyIsShapeA = sameBody(this.bodyId, Box3D.b3Shape_GetBody(contact.shapeIdA()));
            b3Manifold manifolds = contact.manifolds();

            for (int manifoldIndex = 0; manifoldIndex < contact.manifoldCount(); ++manifoldIndex) {
                b3Manifold manifold = manifolds.getPointer(manifoldIndex);
                if (manifold.pointCount() != 0) {
                    float normalTowardOtherY = bodyIsShapeA ? manifold.normal().y() : -manifold.normal().y();
                    if (normalTowardOtherY < -0.35F) {
                        this.grounded = true;
                        return;
                    }
                }
            }
        }

        this.grounded = false;
    }

    /**
     * Compares index1, world0 and generation, so two separate b3BodyId objects naming the same
     * body still match.
     */
    private static boolean sameBody(b3BodyId first, b3BodyId second) {
        return first.index1() == second.index1() && first.world0() == second.world0() && first.generation() == second.generation();
    }

    /**
     * Package-private so other classes in the package can publish a pose. A new snapshot replaces
     * the old one in a single volatile write.
     */
    void publishTransform(double x, double y, double z, float quaternionX, float quaternionY, float quaternionZ, float quaternionW) {
        this.transform = new PhysicsTransformSnapshot(x, y, z, quaternionX, quaternionY, quaternionZ, quaternionW);
    }
}
