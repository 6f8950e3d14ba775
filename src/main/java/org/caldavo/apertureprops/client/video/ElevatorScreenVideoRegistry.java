/*
 * Keeps one shared video playback for each distinct set of screen video settings. get() creates a
 * playback lazily and syncs it to the tile's game time on every call. Playbacks stay in a
 * concurrent map until releaseMissingScreens() closes those whose keys are no longer live, or
 * shutdown() closes them all; clear() simply calls shutdown().
 */
package org.caldavo.apertureprops.client.video;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.caldavo.apertureprops.tile.ElevatorScreenTileEntity;
import org.caldavo.apertureprops.util.ElevatorScreenSettings;

public final class ElevatorScreenVideoRegistry {
    private static final Map<String, ElevatorScreenVideoPlayback> PLAYBACKS = new ConcurrentHashMap<>();

    private ElevatorScreenVideoRegistry() {
    }

    public static ElevatorScreenVideoPlayback get(ElevatorScreenTileEntity tile, float partialTicks) {
        ElevatorScreenSettings settings = tile.getResolvedSettings();
        String key = playbackKey(tile.getScreenId(), settings);
        // The first tile to ask builds the playback with its own screen id, and later tiles with
        // the same key reuse it.
        ElevatorScreenVideoPlayback playback = PLAYBACKS.computeIfAbsent(key,
                ignored -> new ElevatorScreenVideoPlayback(tile.getScreenId(), settings.getVideoSource(), settings.getPlaybackStartGameTime()));
        playback.syncToGameTime(tile.currentGameTime(), partialTicks);
        return playback;
    }

    static String playbackKey(String screenId, ElevatorScreenSettings settings) {
        // The screen id is not part of the key. For example, two screens showing "a.webm", not
        // pixel-perfect, starting at 1200 both map to "a.webm|false|1200" and share one playback.
        return settings.getVideoSource() + "|" + settings.isPixelPerfect() + "|" + settings.getPlaybackStartGameTime();
    }

    public static void releaseMissingScreens(Iterable<String> liveKeys) {
        Iterator<Map.Entry<String, ElevatorScreenVideoPlayback>> iterator = PLAYBACKS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ElevatorScreenVideoPlayback> entry = iterator.next();
            boolean keep = false;
            // liveKeys is walked again for each map entry, so it must be re-iterable.
            for (String liveKey : liveKeys) {
                if (entry.getKey().equals(liveKey)) {
                    keep = true;
                    break;
                }
            }
            if (!keep) {
                entry.getValue().close();
                iterator.remove();
            }
        }
    }

    public static void clear() {
        shutdown();
    }

    public static void shutdown() {
        for (ElevatorScreenVideoPlayback playback : PLAYBACKS.values()) {
            playback.close();
        }
        PLAYBACKS.clear();
    }
}
