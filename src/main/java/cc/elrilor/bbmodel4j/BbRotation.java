/*
 * Holds a single-axis element rotation: a pivot origin, the axis as a string, and an angle, all
 * stored exactly as given with no checks.
 */
package cc.elrilor.bbmodel4j;

/**
 * immutable element rotation (uses .bbmodel format)
 */
public class BbRotation {
    private final BbVec3 origin;
    private final String axis;
    private final double angle;

    public BbRotation(BbVec3 origin, String axis, double angle) {
        this.origin = origin;
        this.axis = axis;
        this.angle = angle;
    }

    public BbVec3 getOrigin() {
        return origin;
    }

    public String getAxis() {
        return axis;
    }

    public double getAngle() {
        return angle;
    }
}
