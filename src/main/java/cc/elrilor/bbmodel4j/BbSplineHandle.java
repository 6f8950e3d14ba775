/*
 * Holds one spline handle: the ids of two control points and a joint, plus a tilt and a size. Null
 * ids are stored as empty strings, and the numbers are kept as given.
 */
package cc.elrilor.bbmodel4j;

/**
 * immutable spline handle (uses .bbmodel format)
 */
public class BbSplineHandle {
    private final String control1;
    private final String joint;
    private final String control2;
    private final double tilt;
    private final double size;

    /**
     * Only the string arguments are defaulted; tilt and size have no range checks.
     */
    public BbSplineHandle(String control1, String joint, String control2, double tilt, double size) {
        this.control1 = control1 == null ? "" : control1;
        this.joint = joint == null ? "" : joint;
        this.control2 = control2 == null ? "" : control2;
        this.tilt = tilt;
        this.size = size;
    }

    public String getControl1() { return control1; }
    public String getJoint() { return joint; }
    public String getControl2() { return control2; }
    public double getTilt() { return tilt; }
    public double getSize() { return size; }
}
