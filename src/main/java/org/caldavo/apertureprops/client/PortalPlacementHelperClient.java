package org.caldavo.apertureprops.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.caldavo.apertureprops.tile.PortalPlacementHelperTileEntity;

/**
 * Book-keeping for the client's placement-helper tile entities so the
 * renderer can find them without scanning every loaded tile entity in
 * the level. Helpers are added via
 * {@link #track(PortalPlacementHelperTileEntity)}; removed entries are
 * pruned when the registry is queried.
 */
public final class PortalPlacementHelperClient {
    /**
     * Iterating a synchronized set needs a manual lock on the set itself, which helpersIn takes;
     * single add, remove and removeIf calls lock internally.
     */
    private static final Set<PortalPlacementHelperTileEntity> HELPERS
            = Collections.synchronizedSet(new HashSet<>());

    private PortalPlacementHelperClient() {
    }

    /**
     * Null is ignored, so the set never gains a null entry through this method.
     */
    public static void track(PortalPlacementHelperTileEntity helper) {
        if (helper != null) {
            HELPERS.add(helper);
        }
    }

    public static void untrack(PortalPlacementHelperTileEntity helper) {
        HELPERS.remove(helper);
    }

    /**
     * Untrack every helper at the given tile position.
     */
    public static void untrackAtPosition(BlockPos pos) {
        // This matches on position alone, so a helper at the same coordinates in any level is
        // dropped too.
        HELPERS.removeIf(helper -> helper == null || pos.equals(helper.func_174877_v()));
    }

    /**
     * Returns a snapshot of helpers belonging to {@code level}. Stale
     * entries (removed tile entities) are pruned as a side effect.
     */
    public static List<PortalPlacementHelperTileEntity> helpersIn(World level) {
        // The result is a fresh list, so callers may keep or change it without holding the lock.
        List<PortalPlacementHelperTileEntity> out = new ArrayList<>();
        synchronized (HELPERS) {
            // Pruning and filtering share one lock, so a concurrent track cannot land between
            // them.
            HELPERS.removeIf(helper -> helper == null || helper.func_145837_r());
            for (PortalPlacementHelperTileEntity helper : HELPERS) {
                if (helper.func_145831_w() == level) {
                    out.add(helper);
                }
            }
        }
        return out;
    }
}
