package org.caldavo.apertureprops.client.skin;

/**
 * One row from {@code GET /api/skins/<skinable>} skins JSON.
 */
public class SkinCatalogEntry {
    /**
     * Field names must equal the JSON keys for Gson. The repository rewrites skin_id to lowercase
     * after parsing.
     */
    public String skin_id;
    public String name;
    public String description;
    public int framerate;
    public boolean tintable;
    public String checksum;
    public String artist;
}
