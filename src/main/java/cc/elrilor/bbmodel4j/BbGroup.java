/*
 * Holds a group's uuid, name, origin and rotation exactly as given, with null values kept as null.
 */
package cc.elrilor.bbmodel4j;

public final class BbGroup {
    private final String uuid;
    private final String name;
    private final BbVec3 origin;
    private final BbVec3 rotation;

    public BbGroup(String uuid, String name, BbVec3 origin, BbVec3 rotation) {
        this.uuid = uuid;
        this.name = name;
        this.origin = origin;
        this.rotation = rotation;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public BbVec3 getOrigin() {
        return origin;
    }

    public BbVec3 getRotation() {
        return rotation;
    }
}
