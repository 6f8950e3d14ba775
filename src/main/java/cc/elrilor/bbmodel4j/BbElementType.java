/*
 * Lists the element kinds and maps each to its lowercase JSON type string, with fromJson resolving
 * a string back to a constant.
 */
package cc.elrilor.bbmodel4j;

public enum BbElementType {
    CUBE("cube"),
    MESH("mesh"),
    TEXTURE_MESH("texture_mesh"),
    LOCATOR("locator"),
    NULL_OBJECT("null_object"),
    BILLBOARD("billboard"),
    SPLINE("spline"),
    BOUNDING_BOX("bounding_box"),
    ARMATURE("armature"),
    ARMATURE_BONE("armature_bone"),
    UNKNOWN("unknown");

    private final String jsonType;

    BbElementType(String jsonType) {
        this.jsonType = jsonType;
    }

    public String getJsonType() {
        return jsonType;
    }

    /**
     * A null or empty string gives CUBE, an exact case-sensitive match gives that constant, and
     * any other string gives UNKNOWN.
     */
    public static BbElementType fromJson(String type) {
        if (type == null || type.isEmpty()) {
            return CUBE;
        }
        for (BbElementType value : values()) {
            if (value.jsonType.equals(type)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
