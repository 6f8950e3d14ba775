/*
 * Turns the version of a loaded mod into a Sentry release name. It falls back to "unknown" when
 * ModList.get() returns null, when the mod id is not loaded, or when the version text is null or
 * blank after trimming.
 */
package org.caldavo.apertureprops.telemetry;

import net.minecraftforge.fml.ModList;

public final class SentryRelease {
    private static final String UNKNOWN_RELEASE = "unknown";

    private SentryRelease() {
    }

    public static String forLoadedMod(String modId) {
        ModList modList = ModList.get();
        if (modList == null) {
            return UNKNOWN_RELEASE;
        }

        return modList.getModContainerById(modId)
                .map(container -> container.getModInfo().getVersion().toString())
                .map(SentryRelease::formatVersion)
                .orElse(UNKNOWN_RELEASE);
    }

    static String formatVersion(String version) {
        if (version == null) {
            return UNKNOWN_RELEASE;
        }

        String trimmed = version.trim();
        return trimmed.isEmpty() ? UNKNOWN_RELEASE : trimmed;
    }
}
