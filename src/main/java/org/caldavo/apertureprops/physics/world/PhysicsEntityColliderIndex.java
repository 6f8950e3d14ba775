/*
 * Records, per source, the entity colliders that source last reported, and counts how many sources
 * list each entity id. An entity id appears in a delta's removed set only when its last listing
 * source drops it, so an entity reported by several sources keeps its collider until all of them
 * stop.
 */
package org.caldavo.apertureprops.physics.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class PhysicsEntityColliderIndex {
    private final Map<UUID, Map<UUID, PhysicsEntityColliderSnapshot>> snapshotsBySource = new HashMap<>();
    private final Map<UUID, Integer> referenceCounts = new HashMap<>();

    /**
     * Replaces the source's list and returns every snapshot it now holds as updated, not just new
     * ones, so existing colliders get refreshed. If snapshots repeat an entity id, the later
     * snapshot wins. Example: A and B both list e1, giving a count of 2. A then omits e1, so the
     * count drops to 1 and e1 is not removed. When B is removed, e1 is reported removed.
     */
    PhysicsEntityColliderDelta update(UUID source, Collection<PhysicsEntityColliderSnapshot> snapshots) {
        Map<UUID, PhysicsEntityColliderSnapshot> next = new LinkedHashMap<>();
        for (PhysicsEntityColliderSnapshot snapshot : snapshots) {
            next.put(snapshot.getEntityId(), snapshot);
        }

        Map<UUID, PhysicsEntityColliderSnapshot> previous = this.snapshotsBySource.put(source, next);
        if (previous == null) {
            previous = Collections.emptyMap();
        }

        Set<UUID> removed = new LinkedHashSet<>();
        for (UUID entityId : previous.keySet()) {
            if (!next.containsKey(entityId)) {
                this.decrement(entityId, removed);
            }
        }

        for (UUID entityId : next.keySet()) {
            if (!previous.containsKey(entityId)) {
                this.referenceCounts.put(entityId, this.referenceCounts.getOrDefault(entityId, 0) + 1);
            }
        }

        return new PhysicsEntityColliderDelta(new ArrayList<>(next.values()), removed);
    }

    PhysicsEntityColliderDelta remove(UUID source) {
        Map<UUID, PhysicsEntityColliderSnapshot> previous = this.snapshotsBySource.remove(source);
        if (previous == null) {
            return new PhysicsEntityColliderDelta(Collections.emptyList(), Collections.emptySet());
        }

        Set<UUID> removed = new LinkedHashSet<>();
        for (UUID entityId : previous.keySet()) {
            this.decrement(entityId, removed);
        }
        return new PhysicsEntityColliderDelta(Collections.emptyList(), removed);
    }

    void clear() {
        this.snapshotsBySource.clear();
        this.referenceCounts.clear();
    }

    /**
     * A missing count is treated as the last reference, so the entity is reported removed.
     */
    private void decrement(UUID entityId, Set<UUID> removed) {
        Integer references = this.referenceCounts.get(entityId);
        if (references != null && references > 1) {
            this.referenceCounts.put(entityId, references - 1);
        } else {
            this.referenceCounts.remove(entityId);
            removed.add(entityId);
        }
    }
}
