// Stand-in for the portal mod's net.portalmod.common.sorted.portal.PortalManager: portal pairs by gun UUID, removals and queued placements.
package net.portalmod.common.sorted.portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One instance per process; the server side and the client side keep separate pair maps (a portal goes in
 * the map of its own world's side). {@link #getPair(UUID)} answers for the server.
 */
public class PortalManager {
    private static final PortalManager INSTANCE = new PortalManager();

    private final Map<UUID, PortalPair> serverPairs = new HashMap<>();
    private final Map<UUID, PortalPair> clientPairs = new HashMap<>();
    private final List<PortalEntity> scheduledRemovals = new ArrayList<>();
    private final Map<UUID, List<Runnable>> scheduledPlacements = new HashMap<>();

    public static PortalManager getInstance() {
        return INSTANCE;
    }

    private Map<UUID, PortalPair> pairs(boolean client) {
        return client ? clientPairs : serverPairs;
    }

    /** Puts the portal as the given end of the gun's pair; a different portal already there is removed. */
    public synchronized void put(UUID gunUUID, PortalEnd end, PortalEntity portal) {
        PortalPair pair = pairs(portal.field_70170_p.field_72995_K).computeIfAbsent(gunUUID, k -> new PortalPair());
        PortalEntity old = pair.get(end);
        pair.set(end, portal);
        if (old != null && old != portal && old.func_70089_S())
            old.func_70106_y();
    }

    public synchronized PortalPair getPair(UUID gunUUID) {
        return serverPairs.get(gunUUID);
    }

    synchronized PortalPair getPair(UUID gunUUID, boolean client) {
        return pairs(client).get(gunUUID);
    }

    /** Forgets the portal if it is still the one stored for its end. */
    public synchronized void remove(PortalEntity portal) {
        if (portal.getGunUUID() == null || portal.getEnd() == null)
            return;
        Map<UUID, PortalPair> map = pairs(portal.field_70170_p.field_72995_K);
        PortalPair pair = map.get(portal.getGunUUID());
        if (pair != null && pair.get(portal.getEnd()) == portal) {
            pair.set(portal.getEnd(), null);
            if (pair.isEmpty())
                map.remove(portal.getGunUUID());
        }
    }

    /** The portal is removed on the next {@link #tick()}. */
    public synchronized void scheduleRemoval(PortalEntity portal) {
        if (!scheduledRemovals.contains(portal))
            scheduledRemovals.add(portal);
    }

    /** Queues a shot of the gun; it lands on the next {@link #tick()} unless cleared before. */
    public synchronized void schedulePlacement(UUID gunUUID, Runnable placement) {
        scheduledPlacements.computeIfAbsent(gunUUID, k -> new ArrayList<>()).add(placement);
    }

    /** Drops the gun's shots that have not landed yet. */
    public synchronized void clearScheduledPlacements(UUID gunUUID) {
        scheduledPlacements.remove(gunUUID);
    }

    /** Runs queued placements, then queued removals. Called at the end of each server world tick. */
    public void tick() {
        List<Runnable> placements = new ArrayList<>();
        List<PortalEntity> removals;
        synchronized (this) {
            scheduledPlacements.values().forEach(placements::addAll);
            scheduledPlacements.clear();
            removals = new ArrayList<>(scheduledRemovals);
            scheduledRemovals.clear();
        }
        placements.forEach(Runnable::run);
        for (PortalEntity portal : removals)
            portal.func_70106_y();
    }
}
