/*
 * Owns a Box3D world and three sets of bodies: dynamic cubes, static block bodies keyed by shape,
 * and entity collider bodies keyed by entity id. Geometry and collider updates arrive as
 * snapshots, which index objects turn into added and removed deltas that this class applies to
 * Box3D bodies. start creates the world, tick does nothing until it exists, and stop destroys the
 * world and clears all bookkeeping. Each tick advances one fixed step and then samples every cube.
 */
package org.caldavo.apertureprops.physics.world;

import cc.elrilor.box3d.b3BodyDef;
import cc.elrilor.box3d.b3BodyId;
import cc.elrilor.box3d.b3BoxHull;
import cc.elrilor.box3d.b3Pos;
import cc.elrilor.box3d.b3ShapeDef;
import cc.elrilor.box3d.b3Vec3;
import cc.elrilor.box3d.b3WorldDef;
import cc.elrilor.box3d.b3WorldId;
import cc.elrilor.box3d.global.Box3D;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Thin backend over a Box3D world that owns dynamic cube bodies, static block
 * geometry and entity colliders.
 */
public final class PhysicsWorld implements PhysicsSimulation {
    static final int STEPS_PER_SECOND = 60;
    /**
     * Each step covers one sixtieth of a second.
     */
    static final float TIME_STEP_SECONDS = 1.0f / STEPS_PER_SECOND;
    /**
     * A value of 1 means the cubes are sampled after every step.
     */
    static final int TRANSFORM_PUBLISH_INTERVAL_STEPS = 1;
    /**
     * Negative y pulls bodies downward, measured in blocks per second squared.
     */
    static final float MINECRAFT_GRAVITY_BLOCKS_PER_SECOND_SQUARED = -32.0f;

    private b3WorldId world;
    /**
     * Uses an identity set, so cubes are tracked by reference regardless of equals.
     */
    private final Set<PhysicsCubeBody> dynamicBodies =
            Collections.newSetFromMap(new IdentityHashMap<>());
    private final PhysicsGeometryIndex geometryIndex = new PhysicsGeometryIndex();
    /**
     * Keyed by shape, so a removed shape in a delta leads to the body that must be destroyed.
     */
    private final Map<PhysicsCollisionShape, b3BodyId> staticGeometryBodies =
            new LinkedHashMap<>();
    private final PhysicsEntityColliderIndex entityColliderIndex =
            new PhysicsEntityColliderIndex();
    private final Map<UUID, PhysicsEntityColliderBody> entityColliderBodies =
            new LinkedHashMap<>();
    /**
     * Counts steps since the last sampling; reset to zero after each sampling and on stop.
     */
    private int stepsSinceTransformPublish;

    @Override
    public void start() {
        b3WorldDef definition = Box3D.b3DefaultWorldDef();
        definition.gravity(new b3Vec3()
                .x(0.0f)
                .y(MINECRAFT_GRAVITY_BLOCKS_PER_SECOND_SQUARED)
                .z(0.0f));
        world = Box3D.b3CreateWorld(definition);
    }

    @Override
    public void tick() {
        if (world == null) {
            return;
        }

        // One fixed step, split into four sub-steps.
        Box3D.b3World_Step(world, TIME_STEP_SECONDS, 4);
        // With an interval of 1, the counter reaches the threshold on every tick, so sampling runs
        // each step and the counter resets.
        stepsSinceTransformPublish++;
        if (stepsSinceTransformPublish >= TRANSFORM_PUBLISH_INTERVAL_STEPS) {
            sampleDynamicBodies();
            stepsSinceTransformPublish = 0;
        }
    }

    @Override
    public void stop() {
        if (world != null) {
            Box3D.b3DestroyWorld(world);
            world = null;
        }
        // Bookkeeping is reset even when start never ran, so stop can run more than once without
        // error.
        dynamicBodies.clear();
        geometryIndex.clear();
        staticGeometryBodies.clear();
        entityColliderIndex.clear();
        entityColliderBodies.clear();
        stepsSinceTransformPublish = 0;
    }

    b3WorldId getWorldId() {
        return world;
    }

    void createCube(PhysicsCubeBody body) {
        // create runs before the cube is tracked, so a create call that throws leaves it out of
        // the set.
        body.create(this);
        dynamicBodies.add(body);
    }

    void destroyCube(PhysicsCubeBody body) {
        // The cube is removed from the set before destroy, so sampling stops touching it.
        dynamicBodies.remove(body);
        body.destroy();
    }

    void syncGeometry(UUID source, PhysicsGeometrySnapshot snapshot) {
        // The index compares this snapshot with the last one for the source and returns only the
        // differences.
        applyGeometryDelta(geometryIndex.update(source, snapshot));
    }

    void removeGeometry(UUID source) {
        applyGeometryDelta(geometryIndex.remove(source));
    }

    void syncEntityColliders(UUID source, Collection<PhysicsEntityColliderSnapshot> snapshots) {
        applyEntityColliderDelta(entityColliderIndex.update(source, snapshots));
    }

    void removeEntityColliders(UUID source) {
        applyEntityColliderDelta(entityColliderIndex.remove(source));
    }

    private void sampleDynamicBodies() {
        for (PhysicsCubeBody body : dynamicBodies) {
            body.sample();
        }
    }

    private void applyGeometryDelta(PhysicsGeometryDelta delta) {
        // Removals run before additions, so a shape listed in both is destroyed and then rebuilt.
        for (PhysicsCollisionShape shape : delta.getRemoved()) {
            // A removed shape that has no body is ignored.
            b3BodyId body = staticGeometryBodies.remove(shape);
            if (body != null) {
                Box3D.b3DestroyBody(body);
            }
        }
        for (PhysicsCollisionShape shape : delta.getAdded()) {
            // Each added shape gets a newly created static body.
            staticGeometryBodies.put(shape, createStaticGeometryBody(shape));
        }
    }

    private void applyEntityColliderDelta(PhysicsEntityColliderDelta delta) {
        for (UUID entityId : delta.getRemoved()) {
            PhysicsEntityColliderBody body = entityColliderBodies.remove(entityId);
            if (body != null) {
                body.destroy();
            }
        }
        for (PhysicsEntityColliderSnapshot snapshot : delta.getUpdated()) {
            // An entity seen for the first time gets a new collider body, and a known entity's
            // body is updated in place.
            PhysicsEntityColliderBody body = entityColliderBodies.get(snapshot.getEntityId());
            if (body == null) {
                entityColliderBodies.put(snapshot.getEntityId(), new PhysicsEntityColliderBody(this, snapshot));
                continue;
            }
            body.update(this, snapshot);
        }
    }

    private b3BodyId createStaticGeometryBody(PhysicsCollisionShape shape) {
        // Block colliders are the only supported shape; any other shape throws, and shapes added
        // earlier in the same delta stay in place.
        if (shape instanceof PhysicsBlockCollider) {
            PhysicsBlockCollider collider = (PhysicsBlockCollider) shape;
            // One static rigid body with a box hull per block collider.
            double centerX = (collider.getMinX() + collider.getMaxX()) * 0.5;
            // The body position is the box center. For example, a block spanning 2 to 3 on an axis
            // is centered at 2.5 with half extent 0.5.
            double centerY = (collider.getMinY() + collider.getMaxY()) * 0.5;
            double centerZ = (collider.getMinZ() + collider.getMaxZ()) * 0.5;
            // Half extents are narrowed to float for the hull, while the position stays in double.
            float halfX = (float) ((collider.getMaxX() - collider.getMinX()) * 0.5);
            float halfY = (float) ((collider.getMaxY() - collider.getMinY()) * 0.5);
            float halfZ = (float) ((collider.getMaxZ() - collider.getMinZ()) * 0.5);
            b3BodyDef bodyDefinition = Box3D.b3DefaultBodyDef();
            bodyDefinition._position(new b3Pos().x(centerX).y(centerY).z(centerZ));
            b3BodyId body = Box3D.b3CreateBody(world, bodyDefinition);
            b3ShapeDef shapeDefinition = Box3D.b3DefaultShapeDef();
            b3BoxHull box = Box3D.b3MakeBoxHull(halfX, halfY, halfZ);
            // Attaches a box hull of those half extents, with default shape settings, to the new
            // body.
            Box3D.b3CreateHullShape(body, shapeDefinition, box.base());
            return body;
        }
        // Reports the unsupported shape's class name in the exception.
        throw new IllegalArgumentException("Unsupported physics collision shape: " + shape.getClass().getName());
    }
}
