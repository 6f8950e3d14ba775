/*
 * Mirrors one entity's box as a Box3D body built from a PhysicsEntityColliderSnapshot at
 * construction. When width, height and depth are unchanged, update keeps the body and steers it to
 * the new center with identity rotation over 0.05 seconds. Any size change destroys the body and
 * creates a new one, because the hull is fixed when it is created. destroy frees the body and
 * nulls bodyId.
 */
package org.caldavo.apertureprops.physics.world;

import cc.elrilor.box3d.b3BodyDef;
import cc.elrilor.box3d.b3BodyId;
import cc.elrilor.box3d.b3BoxHull;
import cc.elrilor.box3d.b3Pos;
import cc.elrilor.box3d.b3Quat;
import cc.elrilor.box3d.b3ShapeDef;
import cc.elrilor.box3d.b3Vec3;
import cc.elrilor.box3d.b3WorldTransform;
import cc.elrilor.box3d.global.Box3D;

final class PhysicsEntityColliderBody {
    /**
     * Holds the last snapshot applied. dimensionsChanged compares against it, so it is replaced
     * only after that check.
     */
    private PhysicsEntityColliderSnapshot snapshot;
    private b3BodyId bodyId;

    PhysicsEntityColliderBody(PhysicsWorld world, PhysicsEntityColliderSnapshot snapshot) {
        this.snapshot = snapshot;
        this.create(world);
    }

    void update(PhysicsWorld world, PhysicsEntityColliderSnapshot next) {
        if (this.dimensionsChanged(next)) {
            this.destroy();
            this.snapshot = next;
            this.create(world);
            return;
        }

        this.snapshot = next;
        b3WorldTransform target = new b3WorldTransform().p(position(next)).q(identityRotation());
        Box3D.b3Body_SetTargetTransform(this.bodyId, target, 0.05F, true);
    }

    void destroy() {
        if (this.bodyId != null) {
            Box3D.b3DestroyBody(this.bodyId);
            this.bodyId = null;
        }
    }

    private void create(PhysicsWorld world) {
        b3BodyDef bodyDefinition = Box3D.b3DefaultBodyDef();
        bodyDefinition.type(1);
        bodyDefinition._position(position(this.snapshot));
        this.bodyId = Box3D.b3CreateBody(world.getWorldId(), bodyDefinition);
        b3ShapeDef shapeDefinition = Box3D.b3DefaultShapeDef();
        // Box3D takes half extents, so each dimension is halved; for example, a width of 0.6
        // becomes 0.3.
        b3BoxHull box = Box3D.b3MakeBoxHull((float)this.snapshot.getWidth() * 0.5F, (float)this.snapshot.getHeight() * 0.5F, (float)this.snapshot.getDepth() * 0.5F);
        Box3D.b3CreateHullShape(this.bodyId, shapeDefinition, box.base());
    }

    private boolean dimensionsChanged(PhysicsEntityColliderSnapshot next) {
        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
        return Double.compare(this.snapshot.getWidth(), next.getWidth()) != 0 || Double.compare(this.snapshot.getHeight(), next.getHeight()) != 0 || Double.compare(this.snapshot.getDepth(), next.getDepth()) != 0;
    }

    private static b3Pos position(PhysicsEntityColliderSnapshot value) {
        return new b3Pos().x(value.getCenterX()).y(value.getCenterY()).z(value.getCenterZ());
    }

    private static b3Quat identityRotation() {
        return new b3Quat().v(new b3Vec3().x(0.0F).y(0.0F).z(0.0F)).s(1.0F);
    }
}
