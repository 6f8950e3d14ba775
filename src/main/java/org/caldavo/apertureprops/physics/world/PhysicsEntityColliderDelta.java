/*
 * Carries the result of a collider index change: the snapshots to create or refresh and the entity
 * ids to drop.
 */
package org.caldavo.apertureprops.physics.world;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

final class PhysicsEntityColliderDelta {
    private final Collection<PhysicsEntityColliderSnapshot> updated;
    private final Set<UUID> removed;

    PhysicsEntityColliderDelta(Collection<PhysicsEntityColliderSnapshot> updated, Set<UUID> removed) {
        this.updated = Collections.unmodifiableCollection(updated);
        // updated is a read-only view of the caller's collection, while removed is copied and
        // keeps the given order.
        this.removed = Collections.unmodifiableSet(new LinkedHashSet<>(removed));
    }

    Collection<PhysicsEntityColliderSnapshot> getUpdated() {
        return this.updated;
    }

    Set<UUID> getRemoved() {
        return this.removed;
    }
}
