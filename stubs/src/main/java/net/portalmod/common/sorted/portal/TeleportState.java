// Stand-in helper (portal mod stand-in only): per-entity portal-use state behind ITeleportable/ITeleportable2.
package net.portalmod.common.sorted.portal;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

final class TeleportState {
    private static final Map<Object, TeleportState> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    int lastUsedPortal = -1;
    int justUsedPortal = -1;
    long justUsedTick = Long.MIN_VALUE;

    static TeleportState of(Object entity) {
        return STATES.computeIfAbsent(entity, e -> new TeleportState());
    }
}
