/*
 * Maps elevator skin ids between strings and legacy numeric indexes, and decides whether a string
 * is an acceptable skin id.
 */
package org.caldavo.apertureprops.skin;

import java.util.Locale;
import java.util.regex.Pattern;

public final class ElevatorSkinIds {
	public static final String DEFAULT_SKIN_ID = "default";
	public static final String LEGACY_YELLOW_SKIN_ID = "yellow";
	private static final Pattern REMOTE_SKIN_ID = Pattern.compile("^[a-z0-9_-]{1,64}$");
	/**
	 * Indexes 0 and 1 both map to "default"; skinIndexOf maps "yellow" to 1, so a round trip
	 * through an index turns "yellow" into "default".
	 */
	private static final String[] LEGACY_INDEX_TO_ID = {
			DEFAULT_SKIN_ID,
			DEFAULT_SKIN_ID,
			"brick",
			"sky",
			"tintable"
	};

	private ElevatorSkinIds() {
	}

	public static boolean isBundledSkinId(final String skinId) {
		return DEFAULT_SKIN_ID.equals(skinId);
	}

	public static boolean isLegacyYellowSkinId(final String skinId) {
		return LEGACY_YELLOW_SKIN_ID.equals(skinId);
	}

	public static boolean isValidSkinId(final String skinId) {
		if (skinId == null || skinId.isEmpty()) {
			return false;
		}
		if (isBundledSkinId(skinId)) {
			return true;
		}
		if (isLegacyYellowSkinId(skinId)) {
			return false;
		}

		// Matching runs on the lower-cased id, so "Brick-2" passes as well as "brick-2", while the
		// bundled and yellow checks above are case-sensitive.
		return REMOTE_SKIN_ID.matcher(skinId.toLowerCase(Locale.ROOT)).matches();
	}

	public static String skinIdAtIndex(final int index) {
		if (index < 0 || index >= LEGACY_INDEX_TO_ID.length) {
			return DEFAULT_SKIN_ID;
		}
		return LEGACY_INDEX_TO_ID[index];
	}

	public static int skinIndexOf(final String skinId) {
		if (skinId == null) {
			return 0;
		}
		if (isLegacyYellowSkinId(skinId)) {
			return 1;
		}
		for (int i = 0; i < LEGACY_INDEX_TO_ID.length; ++i) {
			if (LEGACY_INDEX_TO_ID[i].equals(skinId)) {
				return i;
			}
		}
		// Any unrecognised id, such as "chrome", falls back to index 0.
		return 0;
	}
}
