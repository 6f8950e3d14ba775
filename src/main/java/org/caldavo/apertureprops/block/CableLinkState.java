/*
 * Keeps one pending cable-link start per player UUID in a static HashMap shared by all callers;
 * set replaces an older start, and get returns null when none exists.
 */
package org.caldavo.apertureprops.block;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;

final class CableLinkState {
    private static final Map<UUID, BlockPos> LINK_START = new HashMap<>();

    private CableLinkState() {}

    static boolean has(UUID playerId) {
        return LINK_START.containsKey(playerId);
    }

    @Nullable
    static BlockPos get(UUID playerId) {
        return LINK_START.get(playerId);
    }

    static void set(UUID playerId, BlockPos pos) {
        LINK_START.put(playerId, pos);
    }

    static void remove(UUID playerId) {
        LINK_START.remove(playerId);
    }
}
