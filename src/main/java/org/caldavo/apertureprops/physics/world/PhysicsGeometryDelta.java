/*
 * Holds the collision shapes that a geometry index change adds and removes. The constructor copies
 * both lists, so later edits to the caller's lists do not show here.
 */
package org.caldavo.apertureprops.physics.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PhysicsGeometryDelta {
    /**
     * A shared result for when nothing changed.
     */
    static final PhysicsGeometryDelta EMPTY = new PhysicsGeometryDelta(Collections.emptyList(), Collections.emptyList());

    private final List<PhysicsCollisionShape> added;
    private final List<PhysicsCollisionShape> removed;

    PhysicsGeometryDelta(List<PhysicsCollisionShape> added, List<PhysicsCollisionShape> removed) {
        this.added = Collections.unmodifiableList(new ArrayList<>(added));
        this.removed = Collections.unmodifiableList(new ArrayList<>(removed));
    }

    public List<PhysicsCollisionShape> getAdded() {
        return this.added;
    }

    public List<PhysicsCollisionShape> getRemoved() {
        return this.removed;
    }
}
