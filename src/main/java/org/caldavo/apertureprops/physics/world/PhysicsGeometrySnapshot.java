/*
 * Wraps a copied, unmodifiable list of collision shapes with value equality, so the manager can
 * tell whether recaptured geometry changed.
 */
package org.caldavo.apertureprops.physics.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Immutable collision data captured outside Box3D, ready to cross threads. */
public final class PhysicsGeometrySnapshot {
    public static final PhysicsGeometrySnapshot EMPTY =
            new PhysicsGeometrySnapshot(Collections.emptyList());

    private final List<PhysicsCollisionShape> shapes;
    /**
     * Computed once at construction from the list contents and returned unchanged by hashCode.
     */
    private final int hashCode;

    public PhysicsGeometrySnapshot(List<? extends PhysicsCollisionShape> shapes) {
        // Copies the caller's list, so later changes to it do not affect the snapshot.
        this.shapes = Collections.unmodifiableList(new ArrayList<>(shapes));
        this.hashCode = this.shapes.hashCode();
    }

    public List<PhysicsCollisionShape> getShapes() {
        return shapes;
    }

    @Override
    public boolean equals(Object object) {
        // Compares the lists element by element in order, so the same shapes in a different order
        // count as unequal.
        return this == object
                || object instanceof PhysicsGeometrySnapshot
                        && shapes.equals(((PhysicsGeometrySnapshot) object).shapes);
    }

    @Override
    public int hashCode() {
        return hashCode;
    }
}
