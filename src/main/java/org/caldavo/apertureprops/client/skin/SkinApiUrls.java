package org.caldavo.apertureprops.client.skin;

import java.util.Locale;

/**
 * Skin catalog and texture endpoints.
 */
public final class SkinApiUrls {
    /**
     * Neither root ends with a slash; each path adds its own leading slash.
     */
    private static String apiRoot() { return System.getProperty("apertureprops.skins.apiRoot", "https://skinapi.example"); }
    private static String cdnRoot() { return System.getProperty("apertureprops.skins.cdnRoot", "https://cdn.skinapi.example"); }

    private SkinApiUrls() {
    }

    /** Catalog JSON: {@code GET /api/skins/{skinable}} */
    public static String catalogJson(String skinable) {
        return apiRoot() + "/api/skins/" + skinable;
    }

    /** Remote PNG on the CDN: {@code GET /skins/{skinable}/{skin_id}.png} */
    public static String skinTexturePng(String skinable, String skinId) {
        // The id is lowercased so URLs match the lowercased catalog keys and cache file names.
        return cdnRoot() + "/skins/" + skinable + "/" + skinId.toLowerCase(Locale.ROOT) + ".png";
    }

    /** Optional tint mask PNG (CDN-hosted). */
    public static String skinMaskTexturePng(String skinable, String skinId) {
        return cdnRoot() + "/skins/" + skinable + "/" + skinId.toLowerCase(Locale.ROOT) + "_mask.png";
    }
}
