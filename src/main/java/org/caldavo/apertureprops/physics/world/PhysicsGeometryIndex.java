/*
 * Reference-counts collision shapes across sources, so a shape shared by several sources is added
 * once and removed only when its last source drops it. LinkedHashMap and LinkedHashSet keep
 * snapshot order, so the delta lists follow it.
 */
package org.caldavo.apertureprops.physics.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class PhysicsGeometryIndex {
    private final Map<UUID, Set<PhysicsCollisionShape>> sourceShapes = new LinkedHashMap<>();
    private final Map<PhysicsCollisionShape, Integer> referenceCounts = new LinkedHashMap<>();

    PhysicsGeometryDelta update(UUID source, PhysicsGeometrySnapshot snapshot) {
        Set<PhysicsCollisionShape> previous = this.sourceShapes.get(source);
        Set<PhysicsCollisionShape> next = new LinkedHashSet<>(snapshot.getShapes());
        // An unchanged shape set returns EMPTY without touching the counts. A source's first
        // snapshot never matches here, because previous is null.
        if (next.equals(previous)) {
            return PhysicsGeometryDelta.EMPTY;
        }

        List<PhysicsCollisionShape> added = new ArrayList<>();
        List<PhysicsCollisionShape> removed = new ArrayList<>();
        // Removals run before additions. Example: S1 holds {a, b} and S2 holds {b}. When S1
        // updates to {c}, a drops to 0 and is removed, b drops to 1 and stays, and c is added.
        if (previous != null) {
            for (PhysicsCollisionShape shape : previous) {
                if (!next.contains(shape)) {
                    this.decrement(shape, removed);
                }
            }
        }
        for (PhysicsCollisionShape shape : next) {
            if (previous == null || !previous.contains(shape)) {
                this.increment(shape, added);
            }
        }
        this.sourceShapes.put(source, next);
        return new PhysicsGeometryDelta(added, removed);
    }

    PhysicsGeometryDelta remove(UUID source) {
        Set<PhysicsCollisionShape> previous = this.sourceShapes.remove(source);
        if (previous == null) {
            return PhysicsGeometryDelta.EMPTY;
        }

        List<PhysicsCollisionShape> removed = new ArrayList<>();
        for (PhysicsCollisionShape shape : previous) {
            this.decrement(shape, removed);
        }
        return new PhysicsGeometryDelta(Collections.emptyList(), removed);
    }

    void clear() {
        this.sourceShapes.clear();
        this.referenceCounts.clear();
    }

    private void increment(PhysicsCollisionShape shape, List<PhysicsCollisionShape> added) {
        Integer count = this.referenceCounts.get(shape);
        // Only the first reference reports the shape as added.
        if (count == null) {
            this.referenceCounts.put(shape, 1);
            added.add(shape);
        } else {
            this.referenceCounts.put(shape, count + 1);
        }
    }

    private void decrement(PhysicsCollisionShape shape, List<PhysicsCollisionShape> removed) {
        // Unboxes directly, relying on each shape passed here coming from a stored source set and
        // so already being counted.
        int count = this.referenceCounts.get(shape);
        if (count == 1) {
            this.referenceCounts.remove(shape);
            removed.add(shape);
        } else {
            this.referenceCounts.put(shape, count - 1);
        }
    }
}
